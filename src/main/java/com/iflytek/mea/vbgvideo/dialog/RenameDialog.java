/*
 * Provides a title-less rename dialog whose text field filters input as it is typed. A TextWatcher
 * removes a disallowed character just before the cursor and trims text longer than maxLength. The
 * caller supplies click listeners for the sure and cancel texts and reads the result with getText,
 * while the dialog itself handles only the clear button and the filtering. setRenameText cuts
 * incoming names to the same limit before showing them.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.wsagvideo.R;

public class RenameDialog extends Dialog {

    private static final String TAG = RenameDialog.class.getSimpleName();

    private EditText renameEt;
    private Button deleteBtn;
    private TextView  cancelTv;
    private TextView  sureTv;
    private TextView renameTitleTv;

    /**
     * Shared by the watcher's trim and by setRenameText's cut, so both hold the name to 15
     * characters.
     */
    private int maxLength = 15;//重命名字符串最大长度

    public RenameDialog(Context context) {
        super(context, R.style.WaitDialogStyle);
        initViews();
        bindListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename, null);

        renameEt = (EditText) view.findViewById(R.id.rename_et);
        deleteBtn = (Button) view.findViewById(R.id.delete_btn);
        cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        sureTv = (TextView) view.findViewById(R.id.sure_tv);
        renameTitleTv = (TextView)view.findViewById(R.id.renametv);


        // Must come before setContentView, which otherwise makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    private void bindListeners() {

        // Clearing the field also passes through the watcher, which leaves empty text as it is
        // because the cursor is at 0 and the length is 0.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameEt.setText("");
            }
        });

       // 检测是否输入空格、非法字符、超过长度
        renameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int textEnd = s.length();
                SpannableString spannableString = new SpannableString(s);
                Selection.setSelection(spannableString, textEnd);//编辑框光标定位在最后
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the character just before the cursor is checked. Letters, including CJK
                // characters, digits and characters in punctuation are kept. Anything else, such
                // as a space, is removed.
                int selectionStart = renameEt.getSelectionStart();
                // A multi-character paste is only partly filtered. Pasting "ab c " removes the
                // trailing space; the delete reruns the watcher, which then checks "c", keeps it
                // and stops, so the inner space remains.
                if (selectionStart>0){
                    if (!Character.isDigit(s.charAt(selectionStart-1))&& !Character.isLetter(s.charAt(selectionStart-1))
                            && !punctuation.contains(s.charAt(selectionStart-1)+"")){
                        s.delete(selectionStart-1, selectionStart);
                    }
                }

                if (AppConfig.isLogEnabled) {
                    Log.d(TAG, "len:" + s.toString().length());
                }
                int len = s.toString().length();
                // Each pass removes only the character just before the cursor, the last one put
                // in, or the last character when the cursor is at the start, and every delete
                // triggers another pass. Pasting 18 characters therefore takes three passes to
                // trim back to 15, and the text already there stays.
                if (len > maxLength) {
                    int index = renameEt.getSelectionStart() > 0 ? renameEt.getSelectionStart() - 1 : len - 1;
                    s.delete(index, index + 1);
                }
            }
        });
    }


    /**
     * Used as a plain character list with String.contains, not as a regex, so the brackets and the
     * backslashes written into it also count as allowed characters.
     */
    String punctuation = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

    //重命名的名字
    public String getText(){
            // Returns the text as filtered, possibly empty and without trimming.
            return renameEt.getText().toString();
    }

    /**
     * The dialog gives the sure and cancel texts no behaviour of its own. Until these setters are
     * called, tapping them does nothing, and dismissing is left to the given listeners.
     */
    public void setSureClickListener(View.OnClickListener listener) {
        sureTv.setOnClickListener(listener);
    }

    public void setRenameTitle(String name){
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        renameTitleTv.setText(name+"");
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelTv.setOnClickListener(listener);
    }

    public void setRenameText(String text){
       // 处理名字长度
        if (text.length() > maxLength) {
            // Example: a 20-character name is shown as its first 15 characters, so the watcher's
            // length trim has nothing left to remove.
            renameEt.setText(text.substring(0, maxLength));
        } else {
            renameEt.setText(text);
        }

    }


}
