/*
 * Drives three NumberPickers as a year, month and day selector. The day limit is recalculated
 * whenever year or month changes. setPicker takes a zero-based month, as Calendar does, and
 * getTime returns yyyy-MM-dd text.
 */
package com.telrivio.library.member.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.GregorianCalendar;
import java.util.Calendar;

import com.example.customer_jxlibrary.R;

/**
 * 年月日选择：view中的年、月、日三个NumberPicker，月份从0开始传入
 */
public class WheelTime {

	private NumberPicker wv_year, wv_month, wv_day;

	public WheelTime(View view) {
		wv_year = (NumberPicker) view.findViewById(R.id.wv_year);
		wv_month = (NumberPicker) view.findViewById(R.id.wv_month);
		wv_day = (NumberPicker) view.findViewById(R.id.wv_day);
		wv_year.setMinValue(1900);
		wv_year.setMaxValue(2100);
		wv_month.setMinValue(1);
		wv_month.setMaxValue(12);
		wv_day.setMinValue(1);
		wv_day.setMaxValue(31);
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayMax();
			}
		};
		wv_year.setOnValueChangedListener(listener);
		wv_month.setOnValueChangedListener(listener);
	}

	public void setPicker(int year, int month, int day) {
		wv_year.setValue(year);
		// The pickers show months 1 to 12, so Calendar's month 0 is shown as 1.
		wv_month.setValue(month + 1);
		// The day limit is updated first, so day 31 is not clamped to a previous shorter month's
		// maximum.
		updateDayMax();
		wv_day.setValue(day);
	}

	private void updateDayMax() {
		// Day 1 of the chosen month is used only to ask Calendar for the month's length, e.g. 29
		// for February in a leap year.
		Calendar c = new GregorianCalendar(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		wv_day.setWrapSelectorWheel(wv_year.getWrapSelectorWheel());
	}

	public void setCyclic(boolean cyclic) {
		wv_year.setWrapSelectorWheel(cyclic);
		wv_month.setWrapSelectorWheel(cyclic);
		wv_day.setWrapSelectorWheel(cyclic);
	}

	public String getTime() {
		return String.format("%d-%02d-%02d", wv_year.getValue(), wv_month.getValue(), wv_day.getValue());
	}
}
