/*
 * Picks a sleep timer from seven radio-style options: five preset minute counts, a custom value
 * typed into an EditText, and a last option that means no timer. Clicking an option makes it the
 * only selected one. OK turns the selection into minutes, stores the end time and the minutes in
 * AppSettings, shows a tip and sends the minutes to the play service. The chosen index survives
 * recreation through onSaveInstanceState; otherwise the option matching defaultTime is
 * preselected.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.settings.AppSettings;
import com.superdev.msica.R;

/**
 * 定时窗口
 *
 */
public final class SleepTimerDialog extends BaseDialogFragment implements View.OnClickListener {

  private ImageView[] optionViews;
  private int defaultTime;
  /**
   * Indexes 0 to 4 of optionViews map to these values; index 5 is the custom entry and index 6
   * gives 0.
   */
  private int presetMinutes[] = {10, 20, 30, 60, 90};
  private EditText customEdit;
  
  /**
   * Returns the minutes for the first selected option, or for index 0 if none is selected. For
   * example, index 2 gives 30. Index 5 parses the custom box and falls back to 15 on text such as
   * "abc" or an empty box. Index 6 gives 0.
   */
  private int getSelectedMinutes() {
    int index = 0;
    for (int i = 0; i < optionViews.length; i++) {
      if (optionViews[i].isSelected()) {
        index = i;
        break;
      }
    }
    if (index < presetMinutes.length) {
      return presetMinutes[index];
    } else if (index == presetMinutes.length) {
      try {
       return Integer.parseInt(customEdit.getText().toString());
      } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      }
      return 15;
    }
    return 0;
  }

  public static SleepTimerDialog newInstance(int defaultTime) {
    SleepTimerDialog sleepTimerDialog = new SleepTimerDialog();
    Bundle args = new Bundle();
    args.putInt("defaultTime", defaultTime);
    sleepTimerDialog.setArguments(args);
    return sleepTimerDialog;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.dialog_button_ok) {
     // 启动定时关闭音乐
      dismiss();
      int selectedMinutes = getSelectedMinutes();
      String tip;
      // Zero, from the last option or a custom 0, clears the end time and leaves the stored
      // minutes unchanged.
      if (selectedMinutes == 0) {
        tip = getString(R.string.sleep_close);
        AppSettings.getInstance().setSleepEndTime(0L);
      } else {
        // End time in epoch milliseconds, for example 30 minutes gives now + 1,800,000 ms.
        AppSettings.getInstance().setSleepEndTime(System.currentTimeMillis() + selectedMinutes * 60 * 1000L);
        AppSettings.getInstance().setSleepMinutes(selectedMinutes);
        tip = getString(R.string.sleep_mode_tips, new Object[]{selectedMinutes});
      }
      Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
      // The service receives the minutes in both cases, including 0.
      MusicPlayService.sendIntAction(activity, "opraton_action_sleep", selectedMinutes);
    } else if (v.getId() == R.id.dialog_button_cancel) {
      dismiss();
    } else {
      // Any other clicked view is one of the options, and only it ends up selected;
      // getSelectedMinutes and onSaveInstanceState rely on that.
      for (ImageView option : optionViews) {
        option.setSelected(v  == option);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int index = 0;
    if (getArguments() != null) {
      this.defaultTime = getArguments().getInt("defaultTime");
    }
    View view = inflater.inflate(R.layout.dialog_select_sleep_time, null);
    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.sleep_item_container);
    // Two more slots than presets, for custom and off; option i sits in every other child of the
    // container, at child i * 2.
    optionViews = new ImageView[presetMinutes.length + 2];
    for (int i = 0; i < optionViews.length; i++) {
      optionViews[i] = (ImageView) linearLayout.getChildAt(i * 2).findViewById(R.id.sleep_item_checkbox);
      optionViews[i].setOnClickListener(this);
    }
    // A first creation preselects the preset equal to defaultTime, or else the custom option; a
    // recreated dialog restores the saved index. Example: defaultTime 30 picks index 2, and 45
    // picks index 5.
    if (savedInstanceState == null) {
      index = presetMinutes.length;
      for (int i = 0; i < presetMinutes.length; i++) {
        if (presetMinutes[i] == defaultTime) {
          index = i;
          break;
        }
      }
    } else {
      index = savedInstanceState.getInt("index");
    }
    // Calling onClick with an option view makes it the only selection.
    onClick(optionViews[index]);
    customEdit = (EditText) linearLayout.getChildAt(presetMinutes.length * 2).findViewById(R.id.sleep_item_edittext);
    // The custom box shows defaultTime only when the custom option was picked for it; otherwise it
    // shows 15.
    customEdit.setText(index == presetMinutes.length ? defaultTime + "" : 15 + "");
    view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
    view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    int selectedIndex = 0;
    for (ImageView optionView : optionViews) {
      if (optionView.isSelected()) {
        break;
      }
      selectedIndex++;
    }
    // Counting stops at the first selected view; with none selected the count reaches 7, which is
    // out of range and is saved as 0.
    outState.putInt("index", selectedIndex <= 6 ? selectedIndex : 0);
  }
  
}
