/*
 * Shows a date picker in a dialog built from an inflated layout, with a WheelTime driving the
 * wheel view and one click handler serving the confirm and cancel buttons by their view tags. The
 * constructor preselects today, and setTime can move the selection to another date afterwards. On
 * confirm, the registered OnTimeSelectListener, if any, receives the string from
 * WheelTime.getTime(). The dialog closes on both buttons.
 */
package com.telrivio.library.member.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择框
 */
public class TimeDialog extends Dialog implements View.OnClickListener{
    /**
     * Tags stored on the two buttons so onClick can tell them apart without comparing view ids.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private TextView tv_title;
    private View btn_confirm, btn_cancel;
    private View rootView;
    private WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimeDialog(Context context){
        this(context, R.style.customDialog);
    }

    public TimeDialog(Context context, int theme) {
        super(context, theme);
        //设置触摸对话框以外的地方取消对话框
        setCanceledOnTouchOutside(true);

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent because the view is handed to setContentView at the end of
        // the constructor.
        rootView = mLayoutInflater.inflate(R.layout.dialogs_time_roller, null);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        btn_confirm = rootView.findViewById(R.id.btn_confirm);
        btn_confirm.setTag(TAG_SUBMIT);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setTag(TAG_CANCEL);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


        View timepickerview = rootView.findViewById(R.id.optionspicker);
        wheelTime = new WheelTime(timepickerview);

        //默认选中当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reaches setPicker as 0, and setTime passes
        // months the same way.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelTime.setPicker(year, month, day);
        // Cyclic mode is set only here; setTime later changes the picked date but leaves this
        // setting as it is.
        wheelTime.setCyclic(true);
        //设置dialog的view
        setContentView(rootView);
    }

    /*设置头部标题内容*/
    public void setTitle(String title){tv_title.setText(title);}

    /**
     * 设置当前选中时间
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date, including one produced by the String overload, falls back to the current
        // time.
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelTime.setPicker(year, month, day);
    }
    public void setTime(String date){setTime(TimeUtils.getDate(date));}

    @Override
    public void onClick(View v) {
        // Any tag other than TAG_CANCEL is handled as confirm, so a view clicked here must carry a
        // non-null String tag.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(wheelTime.getTime());
            }
            dismiss();
        }
    }


    public interface OnTimeSelectListener{
         void onTimeSelect(String date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener){
        this.timeSelectListener = timeSelectListener;
    }
}
