/*
 * Opens native calendar and date pickers for light-app callers and sends each choice back as JSON.
 * The four choose* actions each store their request's callback id in a field and start
 * CalendarWidgetActivity for a result, with a different style value and request code.
 * onActivityResult maps the request code back to the stored id and calls success with the chosen
 * millis and a whole-hour timezone, or cancel. datePicker and customDateTimePicker instead show a
 * dialog on the UI thread and answer straight from its listener through the captured request's
 * callback id.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.dialog.SelectDateDialog;
import com.alibaba.android.dingtalkbase.widgets.CustomDatePickerDialog;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.CalendarWidgetActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.CalendarUtils;

public class Calendar extends Plugin {
  /**
   * One pending callback id per picker kind, read back in onActivityResult; a second call of the
   * same action overwrites the id, so only the latest request of that kind can receive the result.
   */
  private String mChooseHalfDayCallbackId;
  private String mChooseOneDayCallbackId;
  private String mChooseIntervalCallbackId;
  private String mChooseDateTimeCallbackId;

  /**
   * Request codes tell onActivityResult which of the four widget styles is returning, so each must
   * stay distinct.
   */
  private final int REQUEST_CODE_DATETIME = 1;
  private final int REQUEST_CODE_HALFDAY = 2;
  private final int REQUEST_CODE_ONEDAY = 3;
  private final int REQUEST_CODE_INTERVAL = 4;

  /**
   * Widget style 2 with a single default instant; a missing "default" falls back to the current
   * time in millis.
   */
  @PluginAction(async = true)
  public ActionResponse chooseOneDay(ActionRequest request) {
    String callbackId = request.callbackId;
    // The id is stored before args are checked, so a request rejected below still replaces the
    // previously pending one-day id.
    mChooseOneDayCallbackId = callbackId;

    JSONObject args = request.args;
    if (args == null) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
    }

    String corpId = args.optString("corpId");
    if (TextUtils.isEmpty(corpId)) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(5, "corpId is empty!"));
    }

    Intent intent = new Intent();
    intent.setClass(getContext(), CalendarWidgetActivity.class);
    intent.putExtra("corpId", corpId);
    intent.putExtra("calendar_widget_style", 2);
    intent.putExtra("default", args.optLong("default", System.currentTimeMillis()));

    try {
      // org.json's getJSONArray throws when "bizTypes" is absent or not an array; the catch then
      // only logs, and the widget starts without a "bizTypes" extra.
      JSONArray bizTypes = args.getJSONArray("bizTypes");
      if (null != bizTypes) {
        int[] bizTypesList = new int[bizTypes.length()];
        for (int n = 0; n < bizTypesList.length; n++) {
          bizTypesList[n] = (int) bizTypes.get(n);
        }
        intent.putExtra("bizTypes", bizTypesList);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_ONEDAY);
    ((Activity) getContext()).overridePendingTransition(R.anim.sw_none, R.anim.hold);
    // No result is returned here; the caller is answered later from onActivityResult under
    // REQUEST_CODE_ONEDAY.
    return ActionResponse.furtherResponse();
  }

  /**
   * Same flow as chooseOneDay, but with widget style 1 and REQUEST_CODE_HALFDAY, whose result goes
   * to mChooseHalfDayCallbackId.
   */
  @PluginAction(async = true)
  public ActionResponse chooseHalfDay(ActionRequest request) {
    String callbackId = request.callbackId;
    mChooseHalfDayCallbackId = callbackId;

    JSONObject args = request.args;
    if (args == null) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
    }

    String corpId = args.optString("corpId");
    if (TextUtils.isEmpty(corpId)) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(5, "corpId is empty!"));
    }

    Intent intent = new Intent();
    intent.setClass(getContext(), CalendarWidgetActivity.class);
    intent.putExtra("corpId", corpId);
    intent.putExtra("calendar_widget_style", 1);
    intent.putExtra("default", args.optLong("default", System.currentTimeMillis()));

    try {
      JSONArray bizTypes = args.getJSONArray("bizTypes");
      if (null != bizTypes) {
        int[] bizTypesList = new int[bizTypes.length()];
        for (int n = 0; n < bizTypesList.length; n++) {
          bizTypesList[n] = (int) bizTypes.get(n);
        }
        intent.putExtra("bizTypes", bizTypesList);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_HALFDAY);
    ((Activity) getContext()).overridePendingTransition(R.anim.sw_none, R.anim.hold);
    return ActionResponse.furtherResponse();
  }

  /**
   * Widget style 3 takes a start and an end instead of one default, and its result carries both
   * "start" and "end".
   */
  @PluginAction(async = true)
  public ActionResponse chooseInterval(ActionRequest request) {
    String callbackId = request.callbackId;
    mChooseIntervalCallbackId = callbackId;

    JSONObject args = request.args;
    if (args == null) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
    }

    String corpId = args.optString("corpId");
    if (TextUtils.isEmpty(corpId)) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(5, "corpId is empty!"));
    }

    Intent intent = new Intent();
    intent.setClass(getContext(), CalendarWidgetActivity.class);
    intent.putExtra("corpId", corpId);
    intent.putExtra("calendar_widget_style", 3);


    long defaultStart = args.optLong("defaultStart", System.currentTimeMillis());
    // A "defaultEnd" of 0 counts as absent, and "defaultStop" is tried next; e.g. args
    // {defaultStop: 5000} give defaultStop 5000, and with neither key the end is the current time.
    long defaultStop = args.optLong("defaultEnd", 0);
    if (0 == defaultStop) {
      defaultStop = args.optLong("defaultStop", System.currentTimeMillis());
    }

    intent.putExtra("defaultStart", defaultStart);
    // The chosen end is always sent under "defaultEnd", whichever argument key supplied it.
    intent.putExtra("defaultEnd", defaultStop);

    try {
      JSONArray bizTypes = args.getJSONArray("bizTypes");
      if (null != bizTypes) {
        int[] bizTypesList = new int[bizTypes.length()];
        for (int n = 0; n < bizTypesList.length; n++) {
          bizTypesList[n] = (int) bizTypes.get(n);
        }
        intent.putExtra("bizTypes", bizTypesList);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_INTERVAL);
    ((Activity) getContext()).overridePendingTransition(R.anim.sw_none, R.anim.hold);

    return ActionResponse.furtherResponse();
  }

  /**
   * Widget style 4 with one default instant, answered under REQUEST_CODE_DATETIME.
   */
  @PluginAction(async = true)
  public ActionResponse chooseDateTime(ActionRequest request) {
    String callbackId = request.callbackId;
    mChooseDateTimeCallbackId = callbackId;

    JSONObject args = request.args;
    if (args == null) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
    }

    String corpId = args.optString("corpId");
    if (TextUtils.isEmpty(corpId)) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(5, "corpId is empty!"));
    }

    Intent intent = new Intent();
    intent.setClass(getContext(), CalendarWidgetActivity.class);
    intent.putExtra("corpId", corpId);
    intent.putExtra("calendar_widget_style", 4);
    intent.putExtra("default", args.optLong("default", System.currentTimeMillis()));

    try {
      JSONArray bizTypes = args.getJSONArray("bizTypes");
      if (null != bizTypes) {
        int[] bizTypesList = new int[bizTypes.length()];
        for (int n = 0; n < bizTypesList.length; n++) {
          bizTypesList[n] = (int) bizTypes.get(n);
        }
        intent.putExtra("bizTypes", bizTypesList);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_DATETIME);
    ((Activity) getContext()).overridePendingTransition(R.anim.sw_none, R.anim.hold);
    return ActionResponse.furtherResponse();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each case answers only when its callback id was set; an unknown request code falls to
    // default and does nothing.
    switch (requestCode) {
      case REQUEST_CODE_DATETIME: {
        if (null != mChooseDateTimeCallbackId) {
          if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
              // -1 marks a missing "chosen" extra; the break then leaves the switch without
              // calling success or cancel, as does an OK result with null data.
              long millis = data.getLongExtra("chosen", -1);
              if (-1 == millis) {
                break;
              }
              try {
                JSONObject object = new JSONObject();
                object.put("chosen", millis);
                // getRawOffset excludes daylight saving and the int division truncates to whole
                // hours: UTC+8 gives 28800000 / 3600000 = 8, while UTC+5:30 gives 19800000 /
                // 3600000 = 5.
                object.put("timezone", TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
                success(object, this.mChooseDateTimeCallbackId);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          } else {
            // Any result code other than RESULT_OK, such as a back press, is reported as a cancel
            // to the stored id.
            cancel(mChooseDateTimeCallbackId);
          }
        }
        break;
      }

      case REQUEST_CODE_HALFDAY: {
        if (null != mChooseHalfDayCallbackId) {
          if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
              long millis = data.getLongExtra("chosen", -1);
              if (-1 == millis) {
                break;
              }
              try {
                JSONObject object = new JSONObject();
                object.put("chosen", millis);
                object.put("timezone", TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
                success(object, this.mChooseHalfDayCallbackId);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          } else {
            cancel(mChooseHalfDayCallbackId);
          }
        }
        break;
      }

      case REQUEST_CODE_ONEDAY: {
        if (null != mChooseOneDayCallbackId) {
          if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
              long millis = data.getLongExtra("chosen", -1);
              if (-1 == millis) {
                break;
              }
              try {
                JSONObject object = new JSONObject();
                object.put("chosen", millis);
                object.put("timezone", TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
                success(object, this.mChooseOneDayCallbackId);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          } else {
            cancel(mChooseOneDayCallbackId);
          }
        }
        break;
      }

      case REQUEST_CODE_INTERVAL: {
        if (null != mChooseIntervalCallbackId) {
          if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
              long start = data.getLongExtra("start", -1);
              long end = data.getLongExtra("end", -1);
              // The interval is reported only when both ends came back; if either extra is
              // missing, nothing is sent.
              if (-1 == start || -1 == end) {
                break;
              }
              try {
                JSONObject object = new JSONObject();
                object.put("start", start);
                object.put("end", end);
                object.put("timezone", TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
                success(object, this.mChooseIntervalCallbackId);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          } else {
            cancel(mChooseIntervalCallbackId);
          }
        }
        break;
      }

      default: {
        break;
      }
    }
  }

  /**
   * Shows a date-only dialog seeded from "value" parsed with the "format" pattern, and returns the
   * picked date as a "value" string padded to two-digit month and day.
   */
  @PluginAction(async = true)
  public ActionResponse datePicker(final ActionRequest req) {
    JSONObject args = req.args;
    if (args == null) {
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
    }
    final String format = args.optString("format");
    final String value = args.optString("value");

    try {
      java.util.Calendar calendar = CalendarUtils.newCalendar();
      // an unparsable value keeps the current date
      if (!TextUtils.isEmpty(value)) {
        try {
          // Any parse failure, including a pattern SimpleDateFormat rejects, is swallowed by the
          // inner catch, so it never reaches the outer "value does not match format" error.
          Date date = new SimpleDateFormat(format).parse(value);
          calendar.setTime(date);
        } catch (Exception ignored) {
        }
      }

      // Values are read on the calling thread and captured as finals, because the dialog is built
      // later inside the UI-thread runnable.
      final int year = calendar.get(java.util.Calendar.YEAR);
      final int month = calendar.get(java.util.Calendar.MONTH);
      final int day = calendar.get(java.util.Calendar.DATE);

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Context context = getContext();
          // The context is checked only inside the runnable, so a non-Activity context is reported
          // through fail, after furtherResponse has already been returned.
          if (!(context instanceof Activity)) {
            fail(buildErrorResult(3, "system err context is not activity"), req.callbackId);
            return;
          }

          // java.util.Calendar months are 0-based, so +1 turns them into the 1-based month the
          // dialog receives; the listener's month is then written out without any adjustment.
          CustomDatePickerDialog dialog = new CustomDatePickerDialog(context, year, month + 1, day);
          dialog.setOnDateSetListener(new CustomDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int dayOfMonth) {
              JSONObject object = new JSONObject();
              try {
                // Builds year-month-day with zero padding, e.g. month 3 and day 7 become "03" and
                // "07".
                StringBuilder value = new StringBuilder();
                value.append(year);
                value.append("-");
                if (month < 10) {
                  value.append(0);
                }
                value.append(month);
                value.append("-");
                if (dayOfMonth < 10) {
                  value.append(0);
                }
                value.append(dayOfMonth);
                object.put("value", value.toString() );
                success(object, req.callbackId);
              } catch (JSONException e) {
                fail(buildErrorResult(3, e.getMessage()), req.callbackId);
              }
            }
          });
          dialog.show();
        }
      });

      return ActionResponse.furtherResponse();
    } catch (Exception e) {
      // Reached only when something before the return throws outside the inner parse catch; errors
      // from the dialog itself come through fail instead.
      return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "value does not match format"));
    }
  }

  /**
   * All argument and context checks run on the UI thread, so every error here reaches the caller
   * through fail, never through the returned response.
   */
  @PluginAction(async = true)
  public ActionResponse customDateTimePicker(final ActionRequest req) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Context context = getContext();
        if (null == context || !(context instanceof Activity)) {
          fail(buildErrorResult(3, "context is not activity"), req.callbackId);
          return;
        }

        JSONObject args = req.args;
        if (args == null) {
          fail(buildErrorResult(2, "invalid args"), req.callbackId);
          return;
        }
        // Defaults are the current time, interval 1 and showTime true; the interval int is mapped
        // through SelectDateDialog.INTERVAL.fromValue.
        long defaultMillis = args.optLong("millis", System.currentTimeMillis());
        int interval = args.optInt("interval", 1);
        final boolean showTime = args.optBoolean("showTime", true);

        SelectDateDialog.INTERVAL i = SelectDateDialog.INTERVAL.fromValue(interval);
        SelectDateDialog dialog = new SelectDateDialog(context, i);
        // The dialog is pinned to the given interval and cannot be cleared, so only onDateSelected
        // or onDateSelectCanceled send a result.
        dialog.setClearable(false);
        dialog.setIntervalSwitchable(false);
        dialog.setShowTime(showTime);
        dialog.setDefaultMillis(defaultMillis);
        dialog.setOnDateSelectListener(new SelectDateDialog.OnDateSelectListener() {
          @Override
          public void onDateSelectCanceled() {
            // A user cancel is reported as an error with code 3 and message "cancel", not as a
            // separate cancel status.
            fail(buildErrorResult(3, "cancel"), req.callbackId);
          }

          @Override
          public void onDateSelected(long millis) {
            JSONObject result = new JSONObject();
            try {
              result.put("millis", millis);
              success(result, req.callbackId);
            } catch (JSONException e) {
              e.printStackTrace();
              fail(buildErrorResult(3, e.getMessage()), req.callbackId);
            }
          }

          @Override
          public void onClearTime() {

          }
        });
        dialog.show();
      }
    });

    return ActionResponse.furtherResponse();
  }
}
