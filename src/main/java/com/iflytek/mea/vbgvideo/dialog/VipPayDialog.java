/*
 * Shows the order payment dialog: a cover image, a rename field, money lines formatted from cent
 * strings, a VIP box, and three pay buttons, weixinRtn, paybaoRtn and balanceRtn, whose checked
 * one sets payType to 1, 2 or 3. The constructor inflates the views, starts a request for the VIP
 * price and picks the default pay button from the VIP box. It then binds the tap handlers and the
 * VIP box listener. Ticking the VIP box hides the balance row and moves a balance choice to
 * weixinRtn; clearing it shows the row again and restores balance when balanceSelected says the
 * user chose it. The confirm text requires a non-empty name and passes payType to the
 * FlagListener, which is also told of every VIP box change.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.bean.VipBean;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.listener.FlagListener;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.wsagvideo.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

//支付弹窗
public class VipPayDialog extends Dialog {

    private ImageView cancelImg;//关闭图标
    private TextView titleTv;//标题
    private TextView priceTv;//价格
    private TextView orderTv;//编号
    private TextView surePayTv;//确认购买
    private FlagListener payListener;
    private RadioButton weixinRtn;
    private RadioButton paybaoRtn;
    private RadioButton balanceRtn;
    private ImageView coverImg;//封面图片
    private ImageView defaultImg;//默认封面图片
    private RelativeLayout paybaoLayout;
    private RelativeLayout  weixinpayView;
    private RelativeLayout  balanceView;
    private View greyView;
    /**
     * Pay code sent on confirm: 1 for weixinRtn, 2 for paybaoRtn, 3 for balanceRtn. It starts at 3
     * because balance is the default.
     */
    private int payType = 3;
    /**
     * Counts taps on the three pay rows and the three pay buttons, including taps that change
     * nothing. It is read through getClickCount.
     */
    private int clickCount = 0;

    /**
     * True when balance was chosen by default or the last tap went to the balance row or
     * balanceRtn. Clearing the VIP box uses it to bring balance back.
     */
    public boolean balanceSelected = false;

    private CheckBox vipCheckbox; //vip勾选
    private ImageView cancelNameImg;//取消重命名
    private TextView templateMoneyTv;
    private TextView vipDiscountMoneyTv;
    private EditText renameEt;//重命名的名字
    private TextView payVipPriceTv;
    private TextView payVipDiscountTv;
    private TextView checkVipDetailTv;
    private TextView balanceMoneyTv;
    private TextView totalMoneyTv;
    private RelativeLayout vipView;
    private View blewBalanceView;

    public VipPayDialog(Context context) {
        super(context, R.style.PayWaitDialogStyle);
        initViews();
        bindClickListeners();
        // Binds the VIP box listener. The pay tap handlers call bindVipCheckListener again on
        // every tap, and each call replaces the previous listener with an identical one.
        bindVipCheckListener();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_layout, null);
        renameEt = (EditText) view.findViewById(R.id.rename);
        cancelNameImg = (ImageView) view.findViewById(R.id.cancelname);
        templateMoneyTv = (TextView) view.findViewById(R.id.template_activity_money);
        vipDiscountMoneyTv = (TextView) view.findViewById(R.id.vip_discount_money);
        payVipPriceTv = (TextView) view.findViewById(R.id.pay_vip_price);
        payVipDiscountTv = (TextView) view.findViewById(R.id.pay_vip_discount);
        checkVipDetailTv = (TextView) view.findViewById(R.id.check_vip_detail);
        balanceMoneyTv = (TextView) view.findViewById(R.id.balance_money);
        totalMoneyTv = (TextView) view.findViewById(R.id.total_money);
        vipCheckbox = (CheckBox) view.findViewById(R.id.vip_checkbox);
        vipView = (RelativeLayout) view.findViewById(R.id.vip_view);
        greyView = view.findViewById(R.id.grey_view);
        priceTv = (TextView) view.findViewById(R.id.price_tv);
        orderTv = (TextView) view.findViewById(R.id.order_tv);
        titleTv = (TextView) view.findViewById(R.id.tilte_tv);
        surePayTv = (TextView) view.findViewById(R.id.sure_pay_tv);
        cancelImg = (ImageView) view.findViewById(R.id.cancel_img);
        coverImg = (ImageView) view.findViewById(R.id.cover_img);
        defaultImg = (ImageView) view.findViewById(R.id.default_img);
        weixinRtn = (RadioButton) view.findViewById(R.id.weixin_rtn);
        balanceRtn = (RadioButton) view.findViewById(R.id.balance_rtn);
        paybaoRtn = (RadioButton) view.findViewById(R.id.paybao_rtn);
        paybaoLayout = (RelativeLayout) view.findViewById(R.id.paybao_layout);
        weixinpayView = (RelativeLayout)view.findViewById(R.id.weixinpay_view);
        balanceView = (RelativeLayout)view.findViewById(R.id.balance_view);
        blewBalanceView = view.findViewById(R.id.view_blewblance);
        // Set directly, like payType below, because the check listeners that keep payType in step
        // are bound only after initViews returns.
        balanceRtn.setChecked(true);
        payType =3;
        // Started before the content view is set. The response only writes payVipPriceTv, whose
        // field is already bound by this point.
        loadVipPrice();//请求会员接口加载VIP价格
        // Overrides the balance default when the VIP box starts ticked in the layout, and sets
        // balanceSelected when it does not.
        selectDefaultPayType();

        // requestWindowFeature has to come before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
        // Makes the window resize instead of being covered when the soft keyboard opens for the
        // rename field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void bindClickListeners() {

        // Each pay tap first records whether balance was chosen, then moves the check only when
        // another button holds it, so tapping the option already chosen just counts the tap.
        // Example: with weixinRtn checked, a tap on this row checks balanceRtn, whose listener
        // sets payType to 3.
        balanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
                balanceSelected = true;
                bindVipCheckListener();
                if (paybaoRtn.isChecked() ||  weixinRtn.isChecked()) {
                    balanceRtn.setChecked(true);
                    paybaoRtn.setChecked(false);
                    weixinRtn.setChecked(false);
                }
            }
        });

        // A tap on a non-balance option clears balanceSelected, so a later clear of the VIP box
        // keeps the current button instead of returning to balance.
        weixinpayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
                balanceSelected = false;
                bindVipCheckListener();
                if (paybaoRtn.isChecked() || balanceRtn.isChecked()) {
                    weixinRtn.setChecked(true);
                    paybaoRtn.setChecked(false);
                    balanceRtn.setChecked(false);
                }
            }
        });

       paybaoLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               clickCount ++;
               balanceSelected = false;
               bindVipCheckListener();
               if (weixinRtn.isChecked() || balanceRtn.isChecked()) {
                   paybaoRtn.setChecked(true);
                   weixinRtn.setChecked(false);
                   balanceRtn.setChecked(false);
               }
           }
       });

        // Clicking an unchecked RadioButton checks it before onClick runs, so these button
        // handlers mostly need to clear the other two.
        balanceRtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
                balanceSelected = true;
                bindVipCheckListener();
                if (paybaoRtn.isChecked() || weixinRtn.isChecked()) {
                    balanceRtn.setChecked(true);
                    weixinRtn.setChecked(false);
                    paybaoRtn.setChecked(false);
                }
            }
        });

        weixinRtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
                balanceSelected = false;
                bindVipCheckListener();
                if (paybaoRtn.isChecked() || balanceRtn.isChecked()) {
                    weixinRtn.setChecked(true);
                    paybaoRtn.setChecked(false);
                    balanceRtn.setChecked(false);
                }
            }
        });


        paybaoRtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
                balanceSelected = false;
                bindVipCheckListener();
                if (weixinRtn.isChecked() || balanceRtn.isChecked()) {
                    paybaoRtn.setChecked(true);
                    weixinRtn.setChecked(false);
                    balanceRtn.setChecked(false);
                }
            }
        });

        // Only the button that becomes checked writes payType, so in the swaps above the final
        // payType does not depend on the order of the setChecked calls.
        balanceRtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 3;
                }
            }
        });

        weixinRtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                }
            }
        });

        paybaoRtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 2;
                }
            }
        });

        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        // When isFastClick returns true, the tap is ignored. Otherwise an empty name shows a toast
        // and stops, so the listener receives payType only when a name is present. The dialog
        // stays open in both cases.
        surePayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("PayCheck","payType:"+payType);

                if(! NetworkUtils.isFastClick()) {
                    //判断作品名是否为空
                    if (TextUtils.isEmpty(renameEt.getText().toString())) {
                        Toast.makeText(getContext(), "作品名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (payListener!=null){
                        payListener.onPayTypeSelected(payType);
                    }

                }

            }
        });

        // Clears the name; confirming then fails the empty-name check until a new name is typed.
        cancelNameImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameEt.setText("");
            }
        });

        //查看更多VIP信息
        checkVipDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts VipActivity from the dialog's context without dismissing the dialog.
                Intent intent = new Intent(getContext(), VipActivity.class);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * 判断是否勾选VIP
     */
    public void bindVipCheckListener(){

        // setOnCheckedChangeListener replaces any earlier listener, so repeated calls leave one
        // active listener.
        vipCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When ticked, the balance row is hidden. A checked balanceRtn is moved to
                // weixinRtn with payType 1, while a checked weixinRtn or paybaoRtn stays as it is.
                // balanceSelected is not touched here, and that is what lets a later clear bring
                // balance back.
                if (isChecked){
                   //隐藏余额选项
                    balanceView.setVisibility(View.GONE);
                    blewBalanceView.setVisibility(View.GONE);
                    if (weixinRtn.isChecked()){
                        payType =1;
                        weixinRtn.setChecked(true);
                        paybaoRtn.setChecked(false);
                        balanceRtn.setChecked(false);
                    }else
                    if (paybaoRtn.isChecked()){
                        payType =2;
                        weixinRtn.setChecked(false);
                        paybaoRtn.setChecked(true);
                        balanceRtn.setChecked(false);
                    }else
                    if (balanceRtn.isChecked()){
                        payType =1;
                        weixinRtn.setChecked(true);
                        paybaoRtn.setChecked(false);
                        balanceRtn.setChecked(false);
                    }
                    Log.d("","onCheckedChanged:选中 ");
                }else {

                    // balanceSelected takes precedence over the current check. Example: start on
                    // balance, tick VIP (which moves the check to weixinRtn), then clear VIP;
                    // balanceSelected is still true, so balanceRtn is checked again and payType
                    // becomes 3. Had the user tapped paybaoRtn while the box was ticked,
                    // balanceSelected would be false and paybaoRtn would stay checked.
                    if (balanceSelected) {
                        Log.d("", "onCheckedChanged: isclickbalance");
                        payType =3;
                        balanceRtn.setChecked(true);
                        weixinRtn.setChecked(false);
                        paybaoRtn.setChecked(false);
                    } else if (weixinRtn.isChecked()) {
                        Log.d("","onCheckedChanged:wxpayRtn ");
                        payType =1;
                        weixinRtn.setChecked(true);
                        paybaoRtn.setChecked(false);
                        balanceRtn.setChecked(false);
                    } else if (paybaoRtn.isChecked()) {
                        payType =2;
                        weixinRtn.setChecked(false);
                        paybaoRtn.setChecked(true);
                        balanceRtn.setChecked(false);
                    } else if (balanceRtn.isChecked()) {
                        Log.d("","onCheckedChanged:balancePayRtn ");
                        payType = 3;
                        balanceRtn.setChecked(true);
                        weixinRtn.setChecked(false);
                        paybaoRtn.setChecked(false);
                    }
                    // The balance row is shown again only after the checks and payType are
                    // settled.
                    blewBalanceView.setVisibility(View.VISIBLE);
                    balanceView.setVisibility(View.VISIBLE);
                }
           // Runs for both ticking and clearing, after payType and the buttons are settled.
           payListener.onVipChecked(isChecked);
            }
        });
    }

    public void setPayListener(FlagListener payListener) {
        this.payListener = payListener;
    }



    /**
     * Loads with the context from NetworkUtils.getAppContext() and caches the source data on disk.
     * On success the bitmap fills coverImg and the default image is hidden. On failure the cover
     * is made INVISIBLE, which keeps its space, and the default image is shown. When the request
     * is cleared, the default image is shown again.
     */
    public void loadCoverImage(String coverUrl) {
        Glide.with(NetworkUtils.getAppContext()).load(coverUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        coverImg.setImageBitmap(bitmap);
                        defaultImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        coverImg.setVisibility(View.INVISIBLE);
                        defaultImg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        defaultImg.setVisibility(View.VISIBLE);
                    }
                });
    }

    //VIP支付弹框中的VIPview的显示和隐藏
    public void setVipViewVisible(boolean isVipPay){


        // Either argument hides vipView and greyView.
        if (isVipPay){
            vipView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
        }else {
            vipView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
        }
    }

    /**
     * Number of pay taps since construction; see clickCount.
     */
    public int getClickCount() {
        return clickCount;
    }

    //设置模板页活动抵扣金额
    public void setTemplateMoney (String money){

        // Amounts arrive as strings of hundredths, which are divided by 100 and given two
        // decimals: "1990" becomes "19.90" and "5" becomes "0.05". A non-numeric string makes
        // Float.parseFloat throw NumberFormatException.
        if ("0".equals(money)) {
            templateMoneyTv.setText("0.00");
        }
        float templateMoney = Float.parseFloat(money);
        DecimalFormat f = new DecimalFormat("0.00");
        String templateMoneyString = f.format(templateMoney / 100.0F);
        templateMoneyTv.setText(templateMoneyString + "");

    }

    //VIP支付弹框中设置VIP价格
    public void refreshVipPrice(){
        Log.d("PayCheckDialog","setVipText: ");
        loadVipPrice();
    }

    //设置VIP抵扣金额
    public void setVipDiscountMoney(String vipdiscountmoney){
        // Uses the same hundredths formatting as setTemplateMoney, so "250" shows as "2.50".
        if ("0".equals(vipdiscountmoney)) {
            vipDiscountMoneyTv.setText("0.00");
        }

        float vipDiscountMoney = Float.parseFloat(vipdiscountmoney);
        DecimalFormat f = new DecimalFormat("0.00");
        String vipDiscountMoneyString = f.format(vipDiscountMoney / 100.0F);
        vipDiscountMoneyTv.setText(vipDiscountMoneyString + "");
    }

    //设置应付金额
    public void setPriceText(String price) {

        // The price string is also in hundredths: "9900" shows as "99.00".
        if ("0".equals(price)) {
            priceTv.setText("0.00");
        }

        float priceValue = Float.parseFloat(price);
        DecimalFormat f = new DecimalFormat("0.00");
        String priceString = f.format(priceValue / 100.0F);
        priceTv.setText(priceString + "");


    }


    /*
   判断是否勾选VIP，判断初始进来默认选中的支付方式
    */
    public boolean selectDefaultPayType(){
        // Called from initViews before the VIP box or the buttons have listeners, so the checks
        // and payType are set here directly. It returns whether the box was ticked.
        boolean isVip = false;
        if (vipCheckbox.isChecked()){
            isVip =true;
            //隐藏余额选项
            balanceView.setVisibility(View.GONE);
            blewBalanceView.setVisibility(View.GONE);
            payType =1;
            weixinRtn.setChecked(true);
            paybaoRtn.setChecked(false);
            balanceRtn.setChecked(false);
        }else {
                payType =3;
                balanceSelected = true;
                weixinRtn.setChecked(false);
                paybaoRtn.setChecked(false);
                balanceRtn.setChecked(true);
            blewBalanceView.setVisibility(View.VISIBLE);
            balanceView.setVisibility(View.VISIBLE);
            }

        return  isVip;
    }

    //获取重命名的名字
    public String getRenameText(){
        // Returns null rather than an empty string when no name has been entered.
        if (TextUtils.isEmpty(renameEt.getText().toString())){
            return  null;
        }else {
            return renameEt.getText().toString();
        }
    }

    //设置余额
    public void setBalanceText(String balanceMoney){
        Log.d("PayCheckDialog","setBalanceText: "+balanceMoney);
        // The balance is shown in parentheses: "12345" becomes "(123.45)". An empty string throws
        // here, whereas setTotalMoney skips it.
        float balanceValue = Float.parseFloat(balanceMoney);
        DecimalFormat f = new DecimalFormat("0.00");
        String balanceString = f.format(balanceValue / 100.0F);
        balanceMoneyTv.setText("("+balanceString + ")");

    }

    /**
     * 加载VIP价格
     */
    public void loadVipPrice() {

        String url = AppConfig.vipsUrl + AppConfig.pushToken + "&queryAll=1";

        HttpClient.getInstance(getContext()).get(url, new StringCallback() {
            // A failed request leaves payVipPriceTv unchanged.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String content) {
                Log.d("PayCheckDialog", "onResponse:content= " + content);
                VipBean vipBean = JsonUtils.fromJson(content, VipBean.class);
                // Proceeds only when the reply parses into a bean with code "0000" and a non-null
                // result. Any other reply leaves the price text as it is.
                if (vipBean != null && "0000".equals(vipBean.getCode()) && vipBean.getResult() != null) {
                    Log.d("PayCheckDialog", "vipBean: ");
                    List<VipBean.ResultBean> resultBeen = vipBean.getResult();
                    if (resultBeen != null && !resultBeen.isEmpty()) {
                        Log.d("PayCheckDialog", "resultBeen: ");

                        // Only the first entry is shown. An empty result list leaves the price
                        // text as it is.
                        int duration = resultBeen.get(0).getDuration();

                        // active_price is in hundredths and is divided as a double with no
                        // formatting, so "1990" gives "19.9" and "2000" gives "20.0".
                        String  price = Double.parseDouble(resultBeen.get(0).getActive_price())/ 100+ "";
                        Log.d("PayCheckDialog", "price: " + price);
                        // Only a duration of exactly 366 gets the "元/年" label; shorter and longer
                        // durations both get "元/天". Example: 30 gives "VIP会员19.9元/天".
                        if(duration<366){
                            payVipPriceTv.setText("VIP会员"+price+"元/天");
                        }else{
                            if (duration==366){
                                payVipPriceTv.setText("VIP会员"+price+"元/年");
                            }else{

                                payVipPriceTv.setText("VIP会员"+price+"元/天");
                            }

                        }

                    }
                }
            }
        });
    }

    //设置VIP活动抵扣金额
    public void setVipDiscountText(String discountText) {
        // Example: "300" shows as "本单立减3.00". There is no empty check, so an empty string throws.
        float discountTextValue = Float.parseFloat(discountText);
        DecimalFormat f = new DecimalFormat("0.00");
        String discountString = f.format(discountTextValue / 100.0F);
        payVipDiscountTv.setText("本单立减" + discountString);
    }

    //设totalView应付金额
    public void setTotalMoney(String totalMoney) {
        // Null or empty input is skipped, which leaves the previous total on screen.
        if(!TextUtils.isEmpty(totalMoney)){
            float totalMoneyValue = Float.parseFloat(totalMoney);
            DecimalFormat f = new DecimalFormat("0.00");
            String totalMoneyString = f.format(totalMoneyValue / 100.0F);
            totalMoneyTv.setText(totalMoneyString + "");
        }
    }



    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    //设置重命名的名字
    public void setRenameText(String text){
        // Unlike RenameDialog's setter, this sets the text as given, with no length limit or
        // filtering.
        renameEt.setText(text);
    }
}
