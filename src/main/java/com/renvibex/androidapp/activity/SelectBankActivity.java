/*
 * Lets the user choose between two banks and returns the choice to the caller. The starting choice
 * comes from the result extra of the launching intent, and initData shows a mark on the matching
 * row. Row clicks swap the mark and selBankName, and the save text returns selBankName in a result
 * extra with RESULT_OK. The back arrow finishes without calling setResult.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvibex.androidapp.R;

/**
 * 选择银行
 *
 */
public class SelectBankActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_iv_back;
    private TextView title_tv_name;
    private TextView title_tv_save;
    private String title = "选择银行";
    private LinearLayout banksel_lay_abc;
    private LinearLayout banksel_lay_icbc;
    private ImageView banksel_sel_abc;
    private ImageView banksel_sel_icbc;
    /**
     * Replaced in setContentView by the incoming result extra, so this initial value is seen only
     * before that runs.
     */
    private String selBankName = "中国工商银行";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_selbank);
        // initData reads this value to choose which row shows the mark.
        selBankName = getIntent().getStringExtra("result");
        Log.i("bank", "------------");
        Log.i("bank", selBankName);
    }

    @Override
    public void initViews() {
        title_tv_save = (TextView) findViewById(R.id.title_tv_save);
        title_tv_save.setText("完成");
        // The title bar's save text, labelled and made visible here, is the confirm action handled
        // in onClick.
        title_tv_save.setVisibility(View.VISIBLE);
        title_tv_save.setTextColor(getResources().getColor(R.color.theme_color));
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        banksel_lay_abc = (LinearLayout) findViewById(R.id.banksel_lay_abc);
        banksel_lay_icbc = (LinearLayout) findViewById(R.id.banksel_lay_icbc);
        banksel_sel_abc = (ImageView) findViewById(R.id.banksel_sel_abc);
        banksel_sel_icbc = (ImageView) findViewById(R.id.banksel_sel_icbc);
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
        title_tv_save.setOnClickListener(this);
        banksel_lay_abc.setOnClickListener(this);
        banksel_lay_icbc.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        // Only an exact match with the icbc row's name marks that row; any other name marks the
        // abc row.
        if (selBankName.equals("中国工商银行")) {
            banksel_sel_abc.setVisibility(View.INVISIBLE);
            banksel_sel_icbc.setVisibility(View.VISIBLE);
        } else {
            banksel_sel_abc.setVisibility(View.VISIBLE);
            banksel_sel_icbc.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row click sets the name and shows only its own mark, so exactly one mark is
            // visible after any click.
            case R.id.banksel_lay_icbc:
                selBankName = "中国工商银行";
                banksel_sel_abc.setVisibility(View.INVISIBLE);
                banksel_sel_icbc.setVisibility(View.VISIBLE);
                break;
            case R.id.banksel_lay_abc:
                selBankName = "中国农业银行";
                banksel_sel_abc.setVisibility(View.VISIBLE);
                banksel_sel_icbc.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_save:
                // The caller receives the name under the same result key it used to pass in the
                // starting choice.
                Intent intent = new Intent();
                intent.putExtra("result", selBankName);
                Log.i("bank", "------------");
                Log.i("bank", selBankName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
