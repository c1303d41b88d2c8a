/*
 * Shows a title-less dialog where the user picks one of two pay buttons, weixinRtn or paybaoRtn,
 * and hands the matching code to a FlagListener when the confirm text is tapped. The constructor
 * inflates and caches the views first and then binds the listeners, which read those fields. Tap
 * handlers on each button and on its row move the check by hand, and separate check-change
 * listeners keep payType in step with whichever button is checked. Only the close icon dismisses
 * the dialog; confirming leaves it open.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.listener.FlagListener;
import com.iflytek.wsagvideo.R;

//支付弹窗
public class PayTypeDialog extends Dialog {

    private ImageView cancelImg;//关闭图标
    private TextView surePayTv;//确认支付

    private FlagListener payListener;
    private RadioButton weixinRtn;
    private RadioButton paybaoRtn;
    private RelativeLayout paybaoLayout;
    private RelativeLayout  weixinpayView;
    private TextView payWayTv;//支付方式


    /**
     * Pay code passed to the listener: 1 while weixinRtn is checked, 2 while paybaoRtn is checked.
     */
    private int payType = 1;


    public PayTypeDialog(Context context) {
        super(context, R.style.WaitDialogStyle);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_vip, null);

        surePayTv = (TextView) view.findViewById(R.id.sure_pay_tv);
        payWayTv = (TextView) view.findViewById(R.id.pay_way);
        cancelImg = (ImageView) view.findViewById(R.id.cancel_img);

        weixinRtn = (RadioButton) view.findViewById(R.id.weixin_rtn);
        paybaoRtn = (RadioButton) view.findViewById(R.id.paybao_rtn);
        paybaoLayout = (RelativeLayout) view.findViewById(R.id.paybao_layout);
        weixinpayView = (RelativeLayout)view.findViewById(R.id.weixinpay_view);

        weixinRtn.setChecked(true);
        // Set directly because the check listeners that normally update payType are bound only
        // after initViews returns.
        payType =1;


        // Must run before setContentView, since Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    private void bindClickListeners() {

        // A tap on a row or button acts only when the other button is checked, so tapping the
        // option already chosen changes nothing. Unchecking the other button by hand keeps the two
        // from staying checked together.
        weixinpayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paybaoRtn.isChecked()) {
                    weixinRtn.setChecked(true);
                    paybaoRtn.setChecked(false);
                }
            }
        });

       paybaoLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (weixinRtn.isChecked()) {
                   paybaoRtn.setChecked(true);
                   weixinRtn.setChecked(false);
               }
           }
       });

        // Clicking an unchecked RadioButton checks it before onClick runs, so this handler mainly
        // has to clear paybaoRtn.
        weixinRtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paybaoRtn.isChecked()) {
                    weixinRtn.setChecked(true);
                    paybaoRtn.setChecked(false);
                }
            }
        });

        paybaoRtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weixinRtn.isChecked()) {
                    paybaoRtn.setChecked(true);
                    weixinRtn.setChecked(false);
                }
            }
        });


        // Only the button that becomes checked writes payType and the unchecked one's callback is
        // ignored, so the order of the two setChecked calls does not matter.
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

        surePayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType is read at tap time. With no listener set, the tap only logs.
                Log.d("PayCheck","payType:"+payType);
                    if (payListener!=null){
                        payListener.onPayTypeSelected(payType);
                    }
            }
        });

    }



    public void setPayListener(FlagListener payListener) {
        this.payListener = payListener;
    }


    /**
     * Fills the pay_way label. It can be called any time after construction because payWayTv is
     * bound in the constructor.
     */
    public void setPayWayText(String payway){

        payWayTv.setText(payway);

    }
}
