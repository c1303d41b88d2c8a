/*
 * Robolectric tests drive the two payment dialogs, the rename dialog and the compose list adapter
 * through their views. Taps are replayed by view id. Listener callbacks are recorded as strings in
 * one list, so a whole sequence can be compared at once. The tests then assert on check states,
 * visibilities, texts, toasts, written files and the activities started from one host activity.
 * Parts that depend on the network wait on the app's mock server through helpers inherited from
 * the base test case.
 */
package com.iflytek.mea.vbgvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.adapter.ComposeAdapter;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.dialog.PayTypeDialog;
import com.iflytek.mea.vbgvideo.dialog.RenameDialog;
import com.iflytek.mea.vbgvideo.dialog.VipPayDialog;
import com.iflytek.mea.vbgvideo.listener.FlagListener;
import com.iflytek.wsagvideo.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class DialogsAndComposeTest extends AppTestCase {
    /**
     * Holds each callback in the order it arrived. JUnit 4 makes a new instance per test method,
     * so the list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * setup() creates, starts and resumes a plain activity. It hosts the dialogs and list views,
     * and its shadow reports the activities they start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Turns each FlagListener callback into a short string in calls: a pay type of 2 becomes
     * "pay2", and a ticked VIP box becomes "viptrue".
     */
    private FlagListener recorder() {
        return new FlagListener() {
            public void onPayTypeSelected(int payType) { calls.add("pay" + payType); }
            public void onVipChecked(boolean isChecked) { calls.add("vip" + isChecked); }
        };
    }

    /**
     * Casts the view to CompoundButton, so the id must belong to a checkable view in that dialog.
     */
    private static boolean checked(Dialog d, int id) {
        return ((CompoundButton) d.findViewById(id)).isChecked();
    }

    /**
     * Asserts that the given radio is checked and the other two payment radios are not. An id
     * outside the three would demand that all three are unchecked.
     */
    private static void only(Dialog d, int id) {
        for (int r : new int[] {R.id.balance_rtn, R.id.weixin_rtn, R.id.paybao_rtn}) {
            assertEquals(r == id, checked(d, r));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks in the order given, so one call can replay a whole tap sequence.
     */
    private static void click(Dialog d, int... ids) {
        for (int id : ids) d.findViewById(id).performClick();
    }

    @Test
    public void payTypeDialogMovesTheCheckAndConfirmsTheType() {
        PayTypeDialog dialog = new PayTypeDialog(activity);
        dialog.setPayListener(recorder());
        dialog.show();
        // The weixin radio is the default choice when this dialog opens.
        assertTrue(checked(dialog, R.id.weixin_rtn));
        // Tapping the paybao row and then confirming reports pay type 2, the first expected entry.
        click(dialog, R.id.paybao_layout, R.id.sure_pay_tv);
        assertFalse(checked(dialog, R.id.weixin_rtn));
        // Alternates between weixin and paybao, once by their row views and once by the radios
        // themselves, with a confirm after each tap. The expected list shows that weixin maps to 1
        // and paybao to 2 both ways.
        click(dialog, R.id.weixinpay_view, R.id.sure_pay_tv, R.id.paybao_rtn, R.id.sure_pay_tv,
                R.id.weixin_rtn, R.id.sure_pay_tv);
        assertEquals(Arrays.asList("pay2", "pay1", "pay2", "pay1"), calls);
        dialog.setPayWayText("支付 9.90");
        assertEquals("支付 9.90", text(dialog.getWindow().getDecorView(), R.id.pay_way));
    }

    @Test
    public void vipPayDialogChoosesPaysAndConfirmsOnce() throws Exception {
        VipPayDialog dialog = new VipPayDialog(activity);
        dialog.setPayListener(recorder());
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // In the VIP dialog the balance radio is the default choice.
        only(dialog, R.id.balance_rtn);
        // Each pair is the view tapped and the radio that must then be the only one checked.
        // Tapping a radio directly or its surrounding row moves the choice the same way.
        int[][] taps = {{R.id.weixinpay_view, R.id.weixin_rtn}, {R.id.paybao_rtn, R.id.paybao_rtn},
                {R.id.balance_view, R.id.balance_rtn}, {R.id.paybao_layout, R.id.paybao_rtn},
                {R.id.weixin_rtn, R.id.weixin_rtn}, {R.id.balance_rtn, R.id.balance_rtn}};
        for (int[] tap : taps) {
            click(dialog, tap[0]);
            only(dialog, tap[1]);
        }
        // Ticking the VIP box hides the balance row and its divider and moves the choice from
        // balance to weixin. Unticking shows the row again and restores balance.
        click(dialog, R.id.vip_checkbox);
        assertEquals(View.GONE, dialog.findViewById(R.id.balance_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_blewblance).getVisibility());
        only(dialog, R.id.weixin_rtn);
        click(dialog, R.id.vip_checkbox);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.balance_view).getVisibility());
        only(dialog, R.id.balance_rtn);

        // The setters take amounts in hundredths. "1990" shows as 19.90, "5" as 0.05, balance
        // "500" as (5.00), discount "300" as 本单立减3.00 and total "12800" as 128.00.
        dialog.setPriceText("1990");
        dialog.setTemplateMoney("5");
        dialog.setVipDiscountMoney("0");
        dialog.setBalanceText("500");
        dialog.setVipDiscountText("300");
        dialog.setTotalMoney("12800");
        assertEquals(Arrays.asList("19.90", "0.05", "0.00", "(5.00)", "本单立减3.00", "128.00"),
                Arrays.asList(text(root, R.id.price_tv), text(root, R.id.template_activity_money),
                        text(root, R.id.vip_discount_money), text(root, R.id.balance_money),
                        text(root, R.id.pay_vip_discount), text(root, R.id.total_money)));
        // The VIP price label is filled asynchronously, after the dialog asks for the VIP list.
        // The next assertion checks that request path, which carries a null user id.
        waitFor(() -> text(root, R.id.pay_vip_price).equals("VIP会员9.9元/天"));
        assertTrue(requests().contains("/meav/v14/vip/getvips?userId=null&queryAll=1"));

        // The expected calls show that of two back-to-back confirm taps only one reports a pay
        // type. The 600 ms sleeps keep each counted tap apart from the one before it.
        Thread.sleep(600);
        click(dialog, R.id.sure_pay_tv);
        // Confirming with an empty work name shows this toast and reports nothing to the listener.
        assertEquals("作品名不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        dialog.setRenameText("我的作品");
        click(dialog, R.id.sure_pay_tv, R.id.sure_pay_tv);
        // The two VIP box taps report true, then false. The single counted confirm reports balance
        // as pay type 3.
        assertEquals(Arrays.asList("viptrue", "vipfalse", "pay3"), calls);

        // The VIP detail link starts VipActivity from the host activity.
        click(dialog, R.id.check_vip_detail);
        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void untickingVipKeepsTheTappedNonBalanceChoice() {
        VipPayDialog dialog = new VipPayDialog(activity);
        dialog.setPayListener(recorder());
        // Ticking and unticking with no tap in between returns the choice to balance.
        click(dialog, R.id.vip_checkbox, R.id.vip_checkbox);
        only(dialog, R.id.balance_rtn);
        // With paybao tapped before ticking, the choice stays on paybao both after ticking and
        // after unticking. Only a balance choice is moved away and later restored.
        click(dialog, R.id.paybao_layout, R.id.vip_checkbox);
        only(dialog, R.id.paybao_rtn);
        click(dialog, R.id.vip_checkbox);
        only(dialog, R.id.paybao_rtn);
    }

    @Test
    public void aYearLongPlanIsPricedPerYearAndNoPlanKeepsThePrice() {
        // A plan lasting 366 days is priced per year: an active_price of 19900 hundredths shows as
        // 199.0 per year.
        answerAll("{\"code\":\"0000\",\"result\":[{\"duration\":366,\"active_price\":\"19900\"}]}");
        VipPayDialog dialog = new VipPayDialog(activity);
        View root = dialog.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.pay_vip_price).equals("VIP会员199.0元/年"));
        // A refresh that returns no plans leaves the yearly price in place. The test waits for the
        // second request and lets it settle before checking the label.
        answerAll("{\"code\":\"0000\",\"result\":[]}");
        dialog.refreshVipPrice();
        waitFor(() -> requests().size() == 2);
        settleRequests();
        assertEquals("VIP会员199.0元/年", text(root, R.id.pay_vip_price));
    }

    @Test
    public void renameDialogFiltersAndLimitsTheName() {
        RenameDialog dialog = new RenameDialog(activity);
        dialog.setSureClickListener(v -> calls.add("sure"));
        dialog.setCancelClickListener(v -> calls.add("cancel"));
        dialog.show();
        EditText et = (EditText) dialog.findViewById(R.id.rename_et);
        // Inserts one piece at a time at the cursor, as typing would. The expected text shows that
        // the space and the heart symbol are dropped while Chinese, Latin, digit and full-width
        // punctuation are kept.
        for (String typed : new String[] {"作", " ", "a", "♥", "1", "！"}) {
            et.getText().insert(et.getSelectionStart(), typed);
        }
        assertEquals("作a1！", dialog.getText());
        // Text that is too long, whether set on the field or through setRenameText, is cut to its
        // first 15 characters.
        et.setText("0123456789abcdefgh");
        assertEquals("0123456789abcde", dialog.getText());
        dialog.setRenameText("ABCDEFGHIJKLMNOPQ");
        assertEquals("ABCDEFGHIJKLMNO", dialog.getText());
        click(dialog, R.id.sure_tv, R.id.cancel_tv);
        assertEquals(Arrays.asList("sure", "cancel"), calls);
    }

    /**
     * Attaches the adapter to the list view that adapter() installed. Idling the main looper lays
     * out the rows so getChildAt can return them.
     */
    private ListView list(ComposeAdapter adapter) {
        ListView listView = (ListView) activity.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return listView;
    }

    /**
     * Installs a fresh list view with id android.R.id.list as the activity content, which list()
     * later finds by that id. Gson parses the lenient unquoted JSON into materials, and the
     * adapter gets a mutable copy of that list.
     */
    private ComposeAdapter adapter(String json) {
        ListView listView = new ListView(activity);
        listView.setId(android.R.id.list);
        activity.setContentView(listView);
        List<MetaData.Material> materials =
                new ArrayList<>(Arrays.asList(new Gson().fromJson(json, MetaData.Material[].class)));
        return new ComposeAdapter(activity, R.layout.compose_item, materials, listView);
    }

    /**
     * Writes a blank square PNG of the given side into the app's files directory. Its width later
     * tells which image a view is showing.
     */
    private File png(String name, int size) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A text material that starts with two characters, allows two to five, and is already marked
     * added.
     */
    private static final String TEXT = "{type:text,text:'你好',max:'5',min:'2',added:true}";

    @Test
    public void textRowCountsCutsAndFilters() {
        ComposeAdapter adapter = adapter("[" + TEXT + "]");
        View row = list(adapter).getChildAt(0);
        EditText et = (EditText) row.findViewById(R.id.input_et);
        assertEquals("你好", et.getText().toString());
        // The counter shows the current length over the maximum.
        assertEquals("2/5", text(row, R.id.number_tv));
        // Appending four characters to two would make six, over the maximum of five. The text is
        // cut to five and a toast states the allowed range.
        et.getText().append("abcd");
        assertEquals("你好abc", et.getText().toString());
        assertEquals("请输入2到5个字", ShadowToast.getTextOfLatestToast());
        // Appending at the limit cuts again without a second toast.
        et.getText().append("d");
        assertEquals(1, ShadowToast.shownToastCount());
        // After deleting back to two characters, the appended space is filtered out. The
        // material's text and the counter both stay at two characters.
        et.getText().delete(2, 5);
        et.getText().append(" ");
        assertEquals("你好", adapter.getMaterial(0).getText());
        assertEquals("2/5", text(row, R.id.number_tv));
        // Going over the limit again, after having dropped under it, shows the toast a second
        // time.
        et.getText().append("abcdef");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void imageRowPicksCropsShowsAndDeletes() throws Exception {
        File picked = png("picked.png", 100);
        // The image material's localImgPath points here, and the crop result is written to this
        // file.
        File crop = new File(activity.getFilesDir(), "crop.jpg");
        ComposeAdapter adapter = adapter("[" + TEXT + ",{type:image,width:'40',height:'20',localImgPath:'"
                + crop.getPath() + "'}]");
        // Row 1 is the image material. Until an image is chosen, its add area is visible and its
        // preview is invisible.
        View row = list(adapter).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_layout).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.select_img).getVisibility());
        row.findViewById(R.id.add_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeding the picked file back under request code 2 makes the adapter start a UCrop
        // activity for result.
        adapter.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        // Creating the crop activity from the adapter's intent writes the cropped file. Its 40 by
        // 20 bounds match the material's width and height, not the 100 px source.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, started.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop.getPath(), o);
        assertEquals(40, o.outWidth);
        assertEquals(20, o.outHeight);
        // Handing back the crop result shows the preview, loads a drawable into it and marks the
        // material added.
        adapter.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        ImageView selected = (ImageView) row.findViewById(R.id.select_img);
        assertEquals(View.VISIBLE, selected.getVisibility());
        waitFor(() -> selected.getDrawable() != null);
        assertTrue(adapter.getMaterial(1).isAdded());

        // Delete removes the cropped file, clears the added flag and shows the add area again.
        row.findViewById(R.id.delete_tv).performClick();
        waitFor(() -> !crop.exists());
        assertFalse(adapter.getMaterial(1).isAdded());
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_layout).getVisibility());
    }

    @Test
    public void customizeRowPostsItsMessagesAndRetryMarksTheRow() {
        ComposeAdapter adapter = adapter("[" + TEXT + ",{type:text,text:'乙',max:'9',min:'1'},"
                + "{type:text,text:'丙',max:'9',min:'1'}]");
        List<Message> got = new ArrayList<>();
        // One handler receives both click and touch messages. It stores copies because the
        // framework recycles a Message once handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { got.add(Message.obtain(msg)); }
        };
        adapter.setClickHandler(handler);
        adapter.setTouchHandler(handler);
        // With customize level "1", the replace anchor shows on the first row but not on the
        // second. The final assertion shows that retry position 3 marks the material at index 2 as
        // added.
        adapter.setCustomizeLevel("1");
        adapter.setRetryPos(3);
        ListView rows = list(adapter);
        View row = rows.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.replace_anchor).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.replace_anchor).getVisibility());
        row.findViewById(R.id.replace_anchor).performClick();
        // A touch-down on the text field posts its own message, separate from the anchor click.
        row.findViewById(R.id.input_et).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The anchor click posts what 10087 and the touch posts 10088. Both carry a Bundle with
        // the row's text and limits, and the touch message also carries midindex 1.
        assertEquals(10087, got.get(0).what);
        assertEquals(10088, got.get(1).what);
        for (Message m : got) {
            Bundle b = (Bundle) m.obj;
            assertEquals("你好", b.getString("edit"));
            assertEquals("5", b.getString("max"));
            assertEquals("2", b.getString("min"));
        }
        assertEquals(1, ((Bundle) got.get(1).obj).getInt("midindex"));
        assertTrue(adapter.getMaterial(2).isAdded());
    }

    @Test
    public void reboundRowKeepsOneWatcherAndShowsOnlyItsOwnPreview() throws Exception {
        // The mock server answers slow.png with this 2 px image after an 800 ms delay and answers
        // every other path with 404.
        byte[] slow = Files.readAllBytes(png("slow.png", 2).toPath());
        TestVBGApplication.dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().endsWith("slow.png")
                        ? new MockResponse().setBody(new Buffer().write(slow)).setBodyDelay(800, TimeUnit.MILLISECONDS)
                        : new MockResponse().setResponseCode(404);
            }
        };
        // Three text rows differ only in edit_ref: a missing server image, the slow server image
        // and a local 3 px file.
        String row = "{type:text,text:'a',max:'5',min:'1',edit_ref:'%s'}";
        ComposeAdapter adapter = adapter("[" + String.format(row, TestVBGApplication.serverUrl + "missing.png") + ","
                + String.format(row, TestVBGApplication.serverUrl + "slow.png") + ","
                + String.format(row, png("own.png", 3).getPath()) + "]");
        ListView rows = list(adapter);
        View view = rows.getChildAt(0);
        ImageView orig = (ImageView) view.findViewById(R.id.orig_img);
        // The first row's preview goes invisible once the missing image fails to load.
        waitFor(() -> orig.getVisibility() == View.INVISIBLE);
        int watchers = shadowOf((EditText) view.findViewById(R.id.input_et)).getWatchers().size();
        // Rebinding the same view to rows 1 and 2 must not add text watchers, so the count stays
        // equal to the count after the first binding.
        adapter.getView(1, view, rows);
        adapter.getView(2, view, rows);
        assertEquals(watchers, shadowOf((EditText) view.findViewById(R.id.input_et)).getWatchers().size());
        // The view ends bound to row 2, so its local 3 px image appears. After waiting past the
        // slow response and idling, the drawable is still 3 px wide, so the late row 1 image never
        // replaced it.
        waitFor(() -> orig.getDrawable() != null);
        assertEquals(View.VISIBLE, orig.getVisibility());
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((BitmapDrawable) orig.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void origImageClickPassesItsOwnRowsRatio() {
        // Clicking the first row's preview passes 40 / 20 = 2. The second row's 10 / 30, about
        // 0.33, must not be passed.
        ComposeAdapter adapter = adapter("[{type:image,width:'40',height:'20'},{type:image,width:'10',height:'30'}]");
        List<Float> ratios = new ArrayList<>();
        adapter.setEditCallback((ratio, editRef) -> ratios.add(ratio));
        list(adapter).getChildAt(0).findViewById(R.id.orig_img).performClick();
        assertEquals(Arrays.asList(2f), ratios);
    }
}
