/*
 * Backs a ListView of template materials in which each row is either a text field or an image
 * slot. getView reuses or inflates a row through ViewHolder, sets the row's mode and index, and
 * loads the edit_ref preview. It then calls bindListeners to attach click, touch and text handlers
 * for that position. The handlers record the tapped row in selectedPosition and currentHolder.
 * onActivityResult later reads these to take a picked image, crop it with UCrop into the
 * material's local path and show the result. Edits are written straight into the MetaData.Material
 * objects. The customize and retry settings mark one 1-based row for special hints and for
 * messages sent through the two Handlers.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.callback.ActivityResultHandler;
import com.iflytek.mea.vbgvideo.callback.EditCallback;
import com.iflytek.mea.vbgvideo.callback.HintListener;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.wsagvideo.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class ComposeAdapter extends ArrayAdapter implements ActivityResultHandler {
    private static final String TAG = ComposeAdapter.class.getSimpleName();
    private Activity activity;
    private List<MetaData.Material> materials;
    private LayoutInflater inflater;
    private ViewHolder currentHolder;
    private EditCallback editCallback;
    /**
     * Row index of the last row the user acted on. It starts at 0, so the first row takes focus on
     * bind and is the row onActivityResult uses until another row is tapped.
     */
    private int selectedPosition = 0;
    /**
     * Size of the last image row bound in getView, parsed from its material. Both stay 0 until an
     * image row is bound, and they are read by text rows and by the 10088 message.
     */
    private int imageHeight;
    private int imageWidth;

    /**
     * "-1" turns the customize row off. Any other non-null value is parsed as a 1-based row
     * number, so it must be a decimal that fits the list, or parseInt or getMaterial throws.
     */
    private String customizeLevel;
    private int customizePosition;

    private ListView listView;

    /**
     * These are filled from whichever row getView bound last, and reloaded from the customize row
     * on each touch down there. The 10088 bundle is built from them.
     */
    private String editText;
    private String editRef;
    private String maxLimit;
    private String minLimit;
    private String replaceText;
    private int midIndex;
    private int retryPos;
    /**
     * Written by every row's watcher; it holds the length seen by the most recent afterTextChanged
     * call.
     */
    private volatile int textLength;
    private String inputHint;
    /**
     * Shared by all rows. It becomes true once an over-max input has been cut, so the limit toast
     * shows once until the text drops below max or is cleared.
     */
    private boolean lengthExceeded = false;

    private Handler clickHandler;

    private HintListener hintListener;
    private Handler touchHandler;
    /**
     * Set to the row being bound in getView and reassigned to the customize row on touch down; the
     * code below reads this field rather than a local.
     */
    MetaData.Material currentItem;

    /**
     * Used as a plain set of characters through String.contains, not as a regex, so every
     * character in it, brackets and backslash included, is kept by the text filter.
     */
    String punctuation="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    public void setClickHandler(Handler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setHintListener(HintListener hintListener) {
        this.hintListener = hintListener;
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    public void setCustomizeLevel(String customizeLevel) {
        this.customizeLevel = customizeLevel;
    }


    /**
     * inputHint is a format string that is filled with min and then max whenever a limit toast is
     * built.
     */
    public ComposeAdapter(Activity activity, int resource, List<MetaData.Material> datas, ListView listView) {
        super(activity, resource, datas);
        this.activity = activity;
        this.materials = datas;
        inflater = LayoutInflater.from(activity);
        inputHint = getContext().getResources().getString(R.string.inputhit);
        this.listView = listView;
    }

    @Override
    public Object getItem(int position) {
        return getMaterial(position);
    }

    /**
     * Returns 1 only when type is exactly "image"; every other type, null included, is a text row.
     */
    @Override
    public int getItemViewType(int position) {
        String type = getMaterial(position).getType();
        // 0: 文字编辑，1: 图片
        return !"type".equals(type) && "image".equals(type) ? 1 : 0;
    }

    /**
     * ListView reuses a convertView only for a position of the same view type, and this count
     * matches the two values above.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 处理自定义替换
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView:getview ");
        final int type = getItemViewType(position);
        MetaData.Material item = getMaterial(position);
        currentItem = item;
        final ViewHolder holder;
        boolean isSelected=currentItem.isAdded();

        // A reused view keeps its holder in its tag, so the view lookups run once per inflated
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.compose_item, parent, false);
            holder = new ViewHolder();
            holder.origImg = (ImageView) convertView.findViewById(R.id.orig_img);
            holder.indexTv = (TextView) convertView.findViewById(R.id.index_tv);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
            holder.editTv = (TextView) convertView.findViewById(R.id.edit_tv);
            holder.replaceTv = (TextView) convertView.findViewById(R.id.replace_tv);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.delete_tv);
            holder.inputEt = (EditText) convertView.findViewById(R.id.input_et);
            holder.addImg = (ImageView) convertView.findViewById(R.id.add_img);
            holder.numberTv = (TextView) convertView.findViewById(R.id.number_tv);
            holder.bottomLine = convertView.findViewById(R.id.bottomline);
            holder.numberLayout = (RelativeLayout) convertView.findViewById(R.id.number_layout);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.add_layout);
            holder.defaultImg = (ImageView) convertView.findViewById(R.id.default_img);
            holder.viewBottom = convertView.findViewById(R.id.view_bottom);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);
            holder.replaceAnchor = (TextView) convertView.findViewById(R.id.replace_anchor);


            convertView.setTag(holder);
        } else
            {

            holder = (ViewHolder) convertView.getTag();
        }

        //listview如果是最后一位，则显示为透明占位的item
        if (position == getCount() - 1) {
            holder.viewBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewBottom.setVisibility(View.GONE);
        }

        //最后一个不显示底部分割线，其他显示
        if (position == getCount() - 1) {
            // INVISIBLE keeps the divider's space in the layout, while the GONE placeholder above
            // takes none.
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // With a null level neither branch runs, so the anchor keeps whatever visibility the
        // reused view had.
        if ("-1".equals(getCustomizeLevel())) {
            holder.replaceAnchor.setVisibility(View.GONE);

        } else {
            if (getCustomizeLevel() != null) {
                customizePosition = Integer.parseInt(getCustomizeLevel());
                // The level is 1-based: level "3" shows the anchor on position 2, stores that
                // row's edit_ref and sets midIndex back to 3.
                if (position == customizePosition - 1) {
                    holder.replaceAnchor.setVisibility(View.VISIBLE);
                    editRef = currentItem.getEdit_ref();
                    midIndex=position+1;
                } else {
                    holder.replaceAnchor.setVisibility(View.GONE);
                }
            }

        }

        switch (type) {
            case 0:
                showEditMode(holder);
                // The tag is set before setText because the watcher still attached from an earlier
                // bind of this view reads the tag, so the text change lands on this row's
                // material.
                holder.inputEt.setTag(currentItem);
                if(isSelected) {
                    holder.inputEt.setText(currentItem.getText());
                    // The counter reads length/max; for example, 4 characters with max "20" gives
                    // "4/20".
                    holder.numberTv.setText(currentItem.getText().length()+"/"+currentItem.getMax());
                }
                else {
                    holder.inputEt.setText("");
                    holder.numberTv.setText("0/"+currentItem.getMax());
                }
                break;
            case 1:
                Log.d(TAG, "getView:Image added= " + isSelected);
                // isSelected was read before any setAdded call below, so flags set later in this
                // call only show on the next bind.
                if (isSelected) {
                    showImageAdded(holder);
                    if (AppConfig.isLogEnabled) {
                        Log.d(TAG, "item.getLocalImgPath():" + currentItem.getLocalImgPath());
                    }
                    // DiskCacheStrategy.NONE keeps a new crop written to the same local path from
                    // being served out of Glide's disk cache.
                    Glide.with(NetworkUtils.getAppContext()).load(currentItem.getLocalImgPath())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.selectImg);
                } else {
                    showAddMode(holder);
                }
                // These shared fields end up holding the last image row bound. A non-numeric width
                // or height throws NumberFormatException.
                imageHeight = Integer.parseInt(currentItem.getHeight());
                imageWidth = Integer.parseInt(currentItem.getWidth());
                break;
        }
        //第一个Item弹出引导提示
        if (position == 0) {
            if (hintListener != null) {
                hintListener.onPopHint(holder.defaultImg);
            }
        }
        holder.indexTv.setText((position + 1) + "");

        // The edit_ref preview is loaded for every row. On failure or clearing defaultImg is
        // shown, and on success it is hidden. The load of the row bound before in this view is
        // cleared first, so its late result can't land here.
        if (holder.previewTarget != null) {
            Glide.clear(holder.previewTarget);
        }
        holder.previewTarget = Glide.with(NetworkUtils.getAppContext()).load(currentItem.getEdit_ref())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        holder.origImg.setVisibility(View.INVISIBLE);
                        holder.defaultImg.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        holder.origImg.setImageBitmap(null);
                        holder.defaultImg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        holder.origImg.setImageBitmap(resource);
                        holder.origImg.setVisibility(View.VISIBLE);
                        holder.defaultImg.setVisibility(View.GONE);
                    }
                });

        // Overwritten on every bind, so these describe the last row bound, not the selected one.
        maxLimit=currentItem.getMax();
        minLimit=currentItem.getMin();
        editText=holder.inputEt.getText().toString();
        // Only the selected row keeps focus, with the cursor at the end of its text, so focus
        // follows the selection rather than the reused view.
        if (selectedPosition == position) {
            holder.inputEt.requestFocus();
            holder.inputEt.setSelection(holder.inputEt.getText().toString().length());
        }
          else {
            holder.inputEt.clearFocus();
        }
        long timeStart = System.currentTimeMillis();
        if (getCustomizeLevel() != null && !("-1").equals(getCustomizeLevel())) {

            holder.replaceAnchor.setBackgroundResource(R.drawable.roundrect);

            // The listener captures this bind's position and holder and is replaced on the next
            // bind of this view.
            holder.replaceAnchor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Log.d(TAG, "mCustomizeLlevel: handler发出消息");
                        // Message 10087 carries the current text and this row's material limits
                        // as strings. clickHandler must be set before the anchor is clicked.
                        Message msg = Message.obtain();
                        msg.what = 10087;
                        Bundle bundle = new Bundle();
                        bundle.putString("edit", holder.inputEt.getText().toString());
                        bundle.putString("max", getMaterial(position).getMax());
                        bundle.putString("min", getMaterial(position).getMin());
                        msg.obj = bundle;
                        clickHandler.sendMessage(msg);
                }
            });
        }

        // Listeners are attached after the setText calls above, which went to the previous bind's
        // watcher. The setText calls below go to the watcher made here.
        bindListeners(holder, position);
        if(getCustomizeLevel()!=null) {
            if ("-1".equals(getCustomizeLevel())) {
                holder.replaceAnchor.setVisibility(View.GONE);
            } else {
                if (getCustomizeLevel() != null) {
                    customizePosition = Integer.parseInt(getCustomizeLevel());
                    // This reads the customize row's material on every row's bind, so the level
                    // must lie between 1 and the item count.
                    MetaData.Material customizeMaterial = getMaterial(customizePosition - 1);
                    Log.d(TAG, "getView:h.it.getText= " + customizeMaterial.getText());
                    String text=customizeMaterial.getText();
                    if (position == customizePosition - 1) {
                        if (text != null) {
                            // Setting the text fires this bind's watcher, which writes the text
                            // back to the tagged material; setAdded(true) then holds the flag even
                            // when the text is empty.
                            holder.inputEt.setText("" + text);
                            getMaterial(customizePosition - 1).setAdded(true);
                        } else {
                            holder.inputEt.setHint("输入要替换的配音");

                        }
                    } else {
                        holder.inputEt.setHint("输入要替换的文本");
                    }
                }
            }
        }

        // retryPos starts at 0, so this block runs until setRetryPos(-1) is called. -1 is the only
        // value that skips it. The text that decides is that of the marked row, retrypos-1.
        if (getRetryPos()!=-1){
            Log.d(TAG, "getView: getRetrypos");
            int retrypos=getRetryPos();
            Log.d(TAG, "getView:retrypos= "+retrypos);
            String text=position==retrypos-1?getMaterial(retrypos-1).getText():null;
            Log.d(TAG, "getView: text="+text);
            if(position==retrypos-1){
                if(text!=null){
                    Log.d(TAG, "getView:pos= "+position);
                    // This changes only the model; the row shows the added flag on its next bind.
                    getMaterial(retrypos-1).setAdded(true);
                }  else {
                    holder.inputEt.setHint("输入要替换的文本");
                }

            }
        }
        return convertView;
    }

    /**
     * 绑定各控件的点击、触摸和文本监听
     */
    private void bindListeners(final ViewHolder holder, final int position) {
        holder.origImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editCallback != null) {
                    // An image row passes its own width:height. Other rows take imageWidth and
                    // imageHeight, the values of the last image row bound in getView; with none
                    // bound, imageHeight 0 gives Infinity or NaN instead of throwing.
                    MetaData.Material material = getMaterial(position);
                    float ratio = getItemViewType(position) == 1
                            ? Float.parseFloat(material.getWidth()) / Float.parseFloat(material.getHeight())
                            : ((float) imageWidth) / ((float) imageHeight);
                    editCallback.onOrigImageClick(ratio, getMaterial(position).getEdit_ref());
                }
            }
        });
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is recorded before cropping so that onActivityResult puts the crop
                // result into this row.
                selectedPosition = position;
                currentHolder = holder;
                MetaData.Material item = getMaterial(selectedPosition);
                Uri destinationUri = Uri.fromFile(new File(item.getLocalImgPath()));
                UCrop.Options options = new UCrop.Options();
                // Crops again from the source uri kept in localUri into localImgPath. For example,
                // width "720" and height "1280" give a 720:1280 frame with a result of at most
                // 720x1280. Unlike onActivityResult, no compression quality is set here.
                UCrop.of(item.getLocalUri(), destinationUri)
                        .withAspectRatio(Float.parseFloat(item.getWidth()), Float.parseFloat(item.getHeight()))
                        .withMaxResultSize(Integer.parseInt(item.getWidth()), Integer.parseInt(item.getHeight()))
                        .withOptions(options)
                        .start(activity);
            }
        });

            holder.replaceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // enforceMaxLength acts on the row selected before, so it must run before
                    // selectedPosition and currentHolder move to this row.
                    enforceMaxLength(position, holder);
                    selectedPosition = position;
                    currentHolder = holder;
                    openImagePicker();
                }
            });

        //图片
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enforceMaxLength(position, holder);
                selectedPosition = position;
                currentHolder = holder;
                final MetaData.Material material = getMaterial(selectedPosition);
                //新建线程删除文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(material.getLocalImgPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }).start();
                currentHolder.selectImg.setImageBitmap(null);
                material.setAdded(false);
                showAddMode(currentHolder);
            }
        });

        holder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enforceMaxLength(position, holder);
                selectedPosition = position;
                currentHolder = holder;
                // Opens the picker with request code 2, which onActivityResult answers for
                // selectedPosition.
                openImagePicker();
            }
        });


        // The touch listener depends on the level: the customize row sends message 10088, and the
        // other rows only update their hint and the selection.
        if (getCustomizeLevel() != null && !("-1").equals(getCustomizeLevel())) {
            customizePosition = Integer.parseInt(getCustomizeLevel());
            if (position == customizePosition - 1) {

                holder.inputEt.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN does the work, once per touch. Returning false below
                        // lets the EditText still take focus and place the cursor.
                        if (event.getAction()==MotionEvent.ACTION_DOWN){
                            // currentItem and the limits are reloaded from the customize row,
                            // because getView leaves them holding whichever row was bound last.
                            currentItem= getMaterial(customizePosition - 1);
                            maxLimit=currentItem.getMax();
                            minLimit=currentItem.getMin();
                            Message msg=Message.obtain();
                            msg.what=10088;
                            Bundle bundle=new Bundle();
                            Editable s = holder.inputEt.getText();
                            editText = s.toString();
                            if(editText!=null){
                                Log.d(TAG, "onTouch: s="+editText);
                                Log.d(TAG, "onTouch: ss="+currentItem.getText());
                            }

                                // edit_ref and midindex come from the last bind of the customize
                                // row, and imageW and imageH from the last image row. touchHandler
                                // must be set before this touch.
                                bundle.putString("edit", editText);
                                bundle.putString("max", maxLimit);
                                bundle.putString("min", minLimit);
                                bundle.putString("edit_ref", editRef);
                                bundle.putInt("midindex", midIndex);
                                bundle.putInt("imageW", imageWidth);
                                bundle.putInt("imageH", imageHeight);

                            msg.obj=bundle;
                            touchHandler.sendMessage(msg);
                            if (replaceText != null) {
                                holder.inputEt.setText(replaceText);
                            } else {
                                holder.inputEt.setHint("输入要替换的配音文字");
                            }
                            enforceMaxLength(position, holder);
                            selectedPosition = position;
                            currentHolder = holder;
                        }
                        return false;
                    }
                });
            } else {
                // This runs for every touch event, not just ACTION_DOWN.
                holder.inputEt.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        holder.inputEt.setHint("输入要替换的文字");
                        enforceMaxLength(position, holder);
                        selectedPosition = position;
                        currentHolder = holder;
                        return false;
                    }
                });
            }
        }
        // The watcher of an earlier bind of this view is replaced, so one runs per keystroke.
        holder.inputEt.removeTextChangedListener(holder.textWatcher);
        holder.inputEt.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken before any deletion below. Each s.delete re-enters
                // afterTextChanged with the shorter text, because Android calls watchers again for
                // edits made inside this callback.
                textLength =s.toString().length();
                // The material is read from the tag, not captured, so the watcher follows whatever
                // row the view is bound to now.
                MetaData.Material tagMat = (MetaData.Material)(holder.inputEt.getTag());
                int max=Integer.parseInt(tagMat.getMax());
                int min=Integer.parseInt(tagMat.getMin());
                if (textLength > 0) {
                    tagMat.setAdded(true);
                    holder.numberTv.setText("");
                    // Only the last character is tested: it stays if it is a digit, a letter or
                    // one of the punctuation characters, and is removed otherwise.
                    if( !Character.isDigit(s.charAt(textLength-1)) && !Character.isLetter(s.charAt(textLength-1)) && !punctuation.contains(s.charAt(textLength-1)+"")) {
                        s.delete(textLength-1,textLength);

                    }
                    // With max 10, typing an 11th character cuts it back to 10. The nested call
                    // sees 10 and leaves the flag alone, so the toast shows here once. Further
                    // typing adds no toast until the text is shorter than 10.
                    if(textLength > max) {

                        s.delete(max, textLength);
                        Log.d(TAG, "len>max :" + lengthExceeded);

                        if (!lengthExceeded) {
                            String hint = String.format(inputHint, min,max);
                            Log.d(TAG, "len>max"+hint);
                            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
                        }
                        lengthExceeded = true;
                    } else if(textLength < max)
                        lengthExceeded = false;

                } else {
                    // Empty text clears the added flag, so the next getView shows the row as
                    // "0/max".
                    lengthExceeded = false;
                    tagMat.setAdded(false);
                }
                // The final text is stored on the material, and the counter replaces the blank set
                // above.
                tagMat.setText(s.toString());
                holder.numberTv.setText(s.toString().length()+"/"+max);
            }
        });
    }

    /**
     * Acts on the row held in selectedPosition and currentHolder, and does nothing before the
     * first selection. Only rows of type "text" are cut: with max 10 and 14 characters, the first
     * 10 are kept, the min-max toast shows and the material text is updated.
     */
    private void enforceMaxLength(int position, ViewHolder holder) {
        if (currentHolder != null) {
            MetaData.Material material = getMaterial(selectedPosition);
            if (material.getType().equals("text")) {
                int len = currentHolder.inputEt.getText().toString().length();
                int max = Integer.parseInt(material.getMax());
                int min = Integer.parseInt(material.getMin());
                if (len != 0 && len > max) {
                    String hint = String.format(inputHint, min, max);
                    currentHolder.inputEt.setText(currentHolder.inputEt.getText().toString().substring(0, max));
                    Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
                    material.setText(currentHolder.inputEt.getText().toString());
                }
            }
        }
    }

    /**
     * Text rows show the counter and hide the add and image controls.
     */
    private void showEditMode(ViewHolder holder) {
        holder.numberLayout.setVisibility(View.VISIBLE);
        holder.addImg.setVisibility(View.INVISIBLE);
        holder.addLayout.setVisibility(View.INVISIBLE);
        hideImageControls(holder);
    }

    /**
     * An empty image row shows only the add button and its layout.
     */
    private void showAddMode(ViewHolder holder) {
        holder.numberLayout.setVisibility(View.INVISIBLE);
        holder.addImg.setVisibility(View.VISIBLE);
        holder.addLayout.setVisibility(View.VISIBLE);
        hideImageControls(holder);
    }

    /**
     * A filled image row shows the picture and its replace, edit and delete buttons.
     */
    private void showImageAdded(ViewHolder holder) {
        holder.numberLayout.setVisibility(View.INVISIBLE);
        holder.addImg.setVisibility(View.INVISIBLE);
        holder.addLayout.setVisibility(View.INVISIBLE);
        holder.selectImg.setVisibility(View.VISIBLE);
        holder.replaceTv.setVisibility(View.VISIBLE);
        holder.editTv.setVisibility(View.VISIBLE);
        holder.deleteTv.setVisibility(View.VISIBLE);
    }

    /**
     * Request code 2 is the value onActivityResult checks for a picked image. CATEGORY_OPENABLE
     * limits results to items that can be opened as streams.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 设置文件类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Shared by edit mode and add mode.
     */
    private void hideImageControls(ViewHolder holder) {
        holder.selectImg.setVisibility(View.INVISIBLE);
        holder.replaceTv.setVisibility(View.INVISIBLE);
        holder.editTv.setVisibility(View.INVISIBLE);
        holder.deleteTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public MetaData.Material getMaterial(int position) {
        return materials.get(position);
    }

    public String getCustomizeLevel() {
        return customizeLevel;
    }

    public void setTouchHandler(Handler handler) {
        touchHandler = handler;
    }

    public int getRetryPos() {
        return retryPos;
    }

    public void setRetryPos(int retryPos) {
        this.retryPos = retryPos;
    }

    /**
     * Kept in each row view's tag. Besides the views, it holds the current watcher and preview
     * target, so the next bind can remove or clear them.
     */
    private static class ViewHolder {
        public ImageView origImg, selectImg, addImg,defaultImg;
        public TextView indexTv, editTv, replaceTv, deleteTv, numberTv;
        public EditText inputEt;
        public View bottomLine, viewBottom;
        public RelativeLayout numberLayout;
        public LinearLayout addLayout;
        public RelativeLayout leftLayout;
        private TextView replaceAnchor;
        private TextWatcher textWatcher;
        private SimpleTarget<Bitmap> previewTarget;
    }

        /**
         * Expects the host activity to pass its results here. Both branches use selectedPosition
         * and currentHolder from the click that started the flow, so the row must not change
         * between the picker and the crop.
         */
        @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppConfig.isLogEnabled) {
            Log.d(TAG, "onActivityResult RESULT_OK=" + Activity.RESULT_OK);
        }
        if (resultCode == Activity.RESULT_OK) {
            // Read before the request code is checked, and used by either branch.
            MetaData.Material item = getMaterial(selectedPosition);
            Log.d(TAG, "onActivityResult: REQUEST_PHOTO=2");
            if (requestCode == 2) {
                final Uri uri = data.getData();
                // A result with no uri leaves the row unchanged and starts no crop.
                if (uri != null) {
                    item.setLocalUri(uri);
                    Uri destinationUri = Uri.fromFile(new File(item.getLocalImgPath()));
                    UCrop.Options options = new UCrop.Options();
                    // Quality 50 on UCrop's 0-100 scale. The crop writes into localImgPath, the
                    // same path getView loads and the delete button removes for this row.
                    options.setCompressionQuality(50);
                    UCrop.of(item.getLocalUri(), destinationUri)
                            .withAspectRatio(Float.parseFloat(item.getWidth()), Float.parseFloat(item.getHeight()))
                            .withMaxResultSize(Integer.parseInt(item.getWidth()), Integer.parseInt(item.getHeight()))
                            .withOptions(options)
                            .start(activity);
                    if (AppConfig.isLogEnabled) {
                        Log.d(TAG, "REQUEST_PHOTO uri:" + uri);
                    }
                }
            }
                Log.d(TAG, "onActivityResult: REQUEST_CROP=" + UCrop.REQUEST_CROP);
            // The crop result comes back with UCrop's own request code after the start call above.
            if (requestCode == UCrop.REQUEST_CROP) {
                if (AppConfig.isLogEnabled) {
                    Log.d(TAG, "UCrop.REQUEST_PHOTO_CROP");
                }
                final Uri resultUri = UCrop.getOutput(data);
                showImageAdded(currentHolder);
                item.setAdded(true);
                // Both caches are skipped so the file just written at this path is read fresh, not
                // an older image cached under the same path.
                Glide.with(NetworkUtils.getAppContext()).load(resultUri.getPath())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(currentHolder.selectImg);
                if (AppConfig.isLogEnabled) {
                    Log.d(TAG, "file uri:" + resultUri.getPath());
                }
            }
        }

    }
}
