/*
 * Hosts one fragment chosen by the "IntentFlag" extra. A value of 1 shows MakerSquareFragment, 2
 * shows a CategoryFragment filled from the category extras, and 3 shows ItemListFragment; any
 * other value leaves the container empty. The same flag picks the MainActivity tab index sent when
 * Back is pressed. Two public helpers open MainActivity or LoginActivity with an "index" extra.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.LinearLayout;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.home.CategoryFragment;
import com.iflytek.mea.vbgvideo.home.ItemListFragment;
import com.iflytek.mea.vbgvideo.home.MakerSquareFragment;
import com.iflytek.wsagvideo.R;

public class ShowBigFragmentActivity extends FragmentActivity {
    private LinearLayout contentLayout;
    /**
     * This is 0 when the extra is missing, and 0 matches no fragment case and no Back index.
     */
    private int intentFlag;
    private int categoryFlag;
    private String tvName;
    private int firstCategoryIndex;
    private String secondCategory;

    public void startMainActivity(int index){
        Intent intent = new Intent(ShowBigFragmentActivity.this,MainActivity.class);
        intent.putExtra("index", index);
        ShowBigFragmentActivity.this.startActivity(intent);
    }

    public void startLoginActivity(int index) {
        Intent intent = new Intent(ShowBigFragmentActivity.this, LoginActivity.class);
        // LoginActivity receives the fixed "from" value 3 and the stored first category index,
        // along with the given index.
        intent.putExtra("from", 3);
        intent.putExtra("firstcategoryindex", firstCategoryIndex);
        intent.putExtra("index", index);
        ShowBigFragmentActivity.this.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back starts MainActivity instead of finishing this
        // screen. Flag 2 sends index 0, flag 3 sends index 1, and other flags send no index.
        Intent intent = new Intent();
        intent.setClass(ShowBigFragmentActivity.this, MainActivity.class);
        if (intentFlag == 2) {
            intent.putExtra("index", 0);
        } else if (intentFlag == 3) {
            intent.putExtra("index", 1);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_bigfragment);
        contentLayout = (LinearLayout) findViewById(R.id.frament_contant);

        Intent intent = getIntent();
        intentFlag = intent.getIntExtra("IntentFlag", 0);
        categoryFlag  = intent.getIntExtra("categoryflag", 0);
        firstCategoryIndex = intent.getIntExtra("firstcategoryindex", 0);
        tvName = intent.getStringExtra("tvname");
        secondCategory = intent.getStringExtra("secondcategory");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (intentFlag){
            case 1:
                MakerSquareFragment makerSquareFragment = new MakerSquareFragment();
                transaction.replace(R.id.frament_contant,makerSquareFragment).commit();
                break;
            case 2:
                CategoryFragment categoryFragment = new CategoryFragment();
                // The values go straight into the new fragment's fields before commit, so they are
                // in place before the fragment is attached.
                categoryFragment.categoryFlag = categoryFlag;
                categoryFragment.tvName = tvName;
                categoryFragment.firstCategoryIndex = firstCategoryIndex;
                // This is assigned only when the extra exists; otherwise the fragment keeps its
                // own default.
                if (secondCategory != null){
                    Log.d("AAA","onCreate: secondcategory!=null");
                    categoryFragment.secondCategory = secondCategory;
                }
                transaction.replace(R.id.frament_contant,categoryFragment).commit();
                break;
            case 3:
                ItemListFragment itemListFragment = new ItemListFragment();
                transaction.replace(R.id.frament_contant,itemListFragment).commit();
                break;

        }
    }
}
