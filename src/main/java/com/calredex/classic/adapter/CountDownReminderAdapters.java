/*
 * Feeds a list of recipe lines, each with its text and a time string, into rows that hold a
 * checkbox. Checking a box parses the minutes from that row's time string and stores a formatted
 * duration in a map keyed by the row position; unchecking removes the entry. getView reads the
 * same map to restore each recycled row's checkbox, so the map is the state shared between binding
 * and the listener.
 */
package com.calredex.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calredex.classic.R;
import com.calredex.classic.Utils.IngredientsGetterSetter;
import com.calredex.classic.Utils.TimeFormatByMiliseconds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CountDownReminderAdapters extends BaseAdapter {
	private LayoutInflater l_Inflater;
	private ArrayList<IngredientsGetterSetter> itemDetailsrrayList;
	/**
	 * Keys are row positions as decimal strings such as "3", and values are the text that
	 * TimeFormatByMiliseconds.parseTime returns. An entry is present exactly while that row is
	 * checked.
	 */
	HashMap<String, String> storeReminder;
	Context mContext;

	public CountDownReminderAdapters(Context context,
			ArrayList<IngredientsGetterSetter> results) {
		mContext = context;
		itemDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(context);
		storeReminder = new HashMap<String, String>();
	}

	public int getCount() {
		return itemDetailsrrayList.size();
	}

	public Object getItem(int position) {
		return itemDetailsrrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.recipe_content_time_list,
					null);
			holder = new ViewHolder();
			holder.txt_recipeContent = (TextView) convertView
					.findViewById(R.id.tv_recipe_content);
			holder.txt_recipeTime = (TextView) convertView
					.findViewById(R.id.tv_recipe_time);
			holder.chk_box_recipeTimer = (CheckBox) convertView
					.findViewById(R.id.chk_box_timer);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_recipeContent.setText(itemDetailsrrayList.get(position)
				.getRecipeContent());
		holder.txt_recipeTime.setText(itemDetailsrrayList.get(position)
				.getRecipeTime());
		// The listener is replaced on every bind. It captures this call's position, so a recycled
		// row reports the position it currently shows. The old listener is removed before the box
		// takes this position's stored state.
		holder.chk_box_recipeTimer.setOnCheckedChangeListener(null);
		holder.chk_box_recipeTimer.setChecked(storeReminder.containsKey("" + position));
		holder.chk_box_recipeTimer
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							storeTimerTime(
									true,
									position,
									itemDetailsrrayList.get(position)
											.getRecipeTime());
							// After each check, every stored reminder is printed and shown as a
							// long toast, one toast per entry.
							Iterator it = storeReminder.keySet().iterator();

							while (it.hasNext()) {
								String key = (String) it.next();
								System.out.println(key);
								Toast.makeText(mContext,
										"list " + key + " " +
										storeReminder.get(key).
										toString(),
										Toast.LENGTH_LONG)
										.show();
							}
						} else {
							storeTimerTime(
									false,
									position,
									itemDetailsrrayList.get(position)
											.getRecipeTime());
						}
					}
				});
		return convertView;
	}

	/**
	 * Checking stores the minutes times 60000, the duration in milliseconds, formatted by
	 * parseTime; "15 min" gives 900000 before formatting. The int product overflows above 35791
	 * minutes.
	 */
	private void storeTimerTime(boolean isChecked, int postion, String timerTime) {
		if (isChecked) {
			storeReminder.put("" + postion, TimeFormatByMiliseconds
					.parseTime(timeStringHandle(timerTime) * 60000));
		} else {
			storeReminder.remove("" + postion);
		}

	}

	/**
	 * Takes the text before the first "m", trims it and parses it: "15 min" gives "15 " and then
	 * 15. A string with no "m" makes substring throw, and text such as "1h 30m" leaves "1h 30",
	 * which makes parseInt throw.
	 */
	private Integer timeStringHandle(String timer) {
		timer = timer.substring(0, timer.indexOf("m"));
		int intTimer = Integer.parseInt(timer.trim());
		return intTimer;
	}

	static class ViewHolder {
		TextView txt_recipeContent;
		TextView txt_recipeTime;
		CheckBox chk_box_recipeTimer;
	}

}
