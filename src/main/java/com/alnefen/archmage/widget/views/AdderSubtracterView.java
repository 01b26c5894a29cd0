/*
 * Compound stepper control that inflates a layout holding a minus button, a plus button and a text
 * field, and keeps an integer count between a minimum and a maximum. The count lives in content
 * and starts at 0 with bounds 0 and 100. Each button click moves it by one, clamps it and rewrites
 * the field. The two setters change a bound and, when the current count falls outside the new
 * bound, pull the count onto it and refresh the field. The count is only ever written into the
 * field, never read back from it.
 */
package com.alnefen.archmage.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.base.action.ClickAction;

public class AdderSubtracterView extends RelativeLayout implements ClickAction {


    private Context mContext;
    private View rootView;
    private AppCompatTextView adderButSubtract;
    private AppCompatTextView adderButAdd;
    private AppCompatEditText adderButContent;

    /**
     * Inclusive bounds for content; onClick and the setters clamp content against them.
     */
    private int max_namber; // 最大值
    private int min_namber; // 最小值
    /**
     * Current count. The field's text is rebuilt from it after every change rather than the other
     * way round.
     */
    private int content; // 显示内容

    public AdderSubtracterView(Context context) {
        this(context, null);
    }

    public AdderSubtracterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdderSubtracterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_adder_subtracter, this, true);
        adderButSubtract = rootView.findViewById(R.id.adder_but_subtract);
        adderButAdd = rootView.findViewById(R.id.adder_but_add);
        adderButContent = rootView.findViewById(R.id.adder_tv_content);
        max_namber = 100;
        min_namber = 0;
        content = 0;

        if(content > max_namber){
            min_namber = max_namber;
        }

        if(content < min_namber){
            content = min_namber;
        }

        if(content > max_namber){
            content = min_namber;
        }

        adderButContent.setText(content+"");

        setOnClickListener(R.id.adder_but_subtract,R.id.adder_but_add);
    }


    /**
     * Plus raises the count by one and minus lowers it by one, each capped at the matching bound,
     * so at 100 a further plus leaves 100 shown. Clicks from any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.adder_but_add:{
                content ++;
                if(content > max_namber) content = max_namber;
                adderButContent.setText(content+"");
            }break;
            case R.id.adder_but_subtract:{
                content --;
                if(content < min_namber) content = min_namber;
                adderButContent.setText(content+"");
            }break;
        }

    }

    public int getMaxNamber() {
        return max_namber;
    }

    //设置最大值
    public void setMaxNamber(int max_namber) {
        if(this.max_namber != max_namber && this.content > max_namber){
            this.max_namber = max_namber;
            content = max_namber;
            adderButContent.setText(content+"");
        }else{
            this.max_namber = max_namber;
        }
    }

    public int getMinNamber() {
        return min_namber;
    }

    //设置最小值
    public void setMinNamber(int min_namber) {
        if(this.min_namber != min_namber && this.content < min_namber){
            this.min_namber = min_namber;
            content = min_namber;
            adderButContent.setText(content+"");
        }else{
            this.min_namber = min_namber;
        }
    }
}
