/*
 * Draws a line chart of one city's petrol prices. Creating the view opens the local database,
 * looks up the text id of Share.city, builds a 30-day history URL and runs LoadService. The task
 * shows a blocking progress dialog and fetches and parses the response off the main thread into
 * the price list. It then dismisses the dialog and calls setData on the main thread. setData turns
 * entry i into a point dated i days before today, and touching a point shows its price in a toast.
 */
package com.syrino.fuelprice.petroldieselprice.graph;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syrino.fuelprice.petroldieselprice.R;
import com.syrino.fuelprice.petroldieselprice.Share;
import com.syrino.fuelprice.petroldieselprice.Utils;
import com.syrino.fuelprice.petroldieselprice.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.listener.DummyLineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONObject;

public class StateForPetrolGraph extends Fragment {
    String city;
    LineChartView lineChartViewD;
    String states;
    DatabaseHandler db;
    private DummyLineChartOnValueSelectListener listener = new ValueSelectListener();

    View view;
    /**
     * Filled by LoadService in the background and read by setData on the main thread; entry 0 is
     * drawn at today.
     */
    ArrayList<String> price = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.selectcitygraph,container,false);
        // db must be set before init, which uses it for the city id lookup.
        db = new DatabaseHandler(getContext());
        init();
        return view;
    }

    void init()
    {
        // An unknown city gives an empty id, so the URL becomes base_url plus
        // "fuel/city//history?days=30"; a found id such as "7" gives
        // "fuel/city/7/history?days=30".
        String id = db.getCityID(Share.city);
        lineChartViewD = view.findViewById(R.id.chartD);
        // The chart is not hidden while loading; the progress dialog shows over it instead.
        lineChartViewD.setZoomEnabled(false);
        String url = Share.base_url+"fuel/city/"+id+"/history?days=30";
        JSONObject c = new JSONObject();
        LoadService loadService = new LoadService(url, c);
        // Queued on the serial executor, so it runs after any task already sent there.
        loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");
    }

    @SuppressLint("WrongConstant")
    void setData()
    {
        lineChartViewD.setVisibility(View.VISIBLE);
        List<PointValue> values = new ArrayList<PointValue>();
        List<PointValue> valuesD = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        List<AxisValue> axisValuesY = new ArrayList<AxisValue>();
        axisValuesY.add(new AxisValue(40).setLabel("40"));
        axisValuesY.add(new AxisValue(50).setLabel("50"));
        axisValuesY.add(new AxisValue(60).setLabel("60"));
        axisValuesY.add(new AxisValue(70).setLabel("70"));
        axisValuesY.add(new AxisValue(80).setLabel("80"));
        axisValuesY.add(new AxisValue(90).setLabel("90"));

        // Midnight today is the start; each loop step then moves the calendar back one day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        for (int i = 0; i < price.size(); ++i) {

            // Entry i sits at today's midnight minus i days, labelled day/month; with two prices
            // the points land on today and yesterday.
            AxisValue value = new AxisValue(calendar.getTimeInMillis());
            value.setLabel(Utils.convertMillisToDate(calendar.getTimeInMillis(),"dd/MM"));
            axisValues.add(value);
            Random rand = new Random();
            int n = rand.nextInt(15) + 65;
            // Utils.getFloat turns each price string into the point's y value.
            values.add(new PointValue(value.getValue(), Utils.getFloat(price.get(i)+"")));
            valuesD.add(new PointValue(value.getValue(), Utils.getFloat(price.get(i)+"")));
            calendar.add(Calendar.DAY_OF_YEAR,-1);
        }
        // Only the axis labels are reversed into oldest-first order; points are placed by their x
        // values.
        Collections.reverse(axisValues);
        //In most cased you can call data model methods in builder-pattern-like manner.
        Line lineD = new Line(valuesD).setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent)).setCubic(true);
        lineD.setHasLabelsOnlyForSelected(false);
        lineD.setPointRadius(4);
        lineD.setStrokeWidth(2);
        lineD.setFilled(true);
        List<Line> linesD = new ArrayList<Line>();
        linesD.add(lineD);

        LineChartData dataD = new LineChartData();
        dataD.setLines(linesD);
        dataD.setAxisXBottom(new Axis(axisValues).setTextColor(getResources().getColor(R.color.colorAccent)));
        // No fixed y values are given, so the library derives them from the data; labels are
        // tilted and limited to 3 characters.
        dataD.setAxisYLeft(new Axis().setInside(false).setHasTiltedLabels(true).setMaxLabelChars(3).setTextColor(Color.parseColor("#FF000000")));

        dataD.setValueLabelTextSize(6);

        lineChartViewD.setZoomEnabled(false);
        lineChartViewD.setLineChartData(dataD);
        lineChartViewD.setOnValueTouchListener(listener);
    }



    class ValueSelectListener extends DummyLineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            super.onValueSelected(lineIndex, pointIndex, value);
            // The toast text is the touched y value as a string, for example "101.2".
            Toast.makeText(getActivity(), ""+value.getY(), Toast.LENGTH_SHORT).show();
        }
    }

    public class LoadService extends AsyncTask<String, Void, Void> {
        String link;
        JSONObject pass;
        String responce = "";
        Activity activity;
        ProgressDialog pd;
        public LoadService(String url, JSONObject obj) {
            this.link = url;
            this.pass = obj;
            System.out.println("responce==="+url);
        }

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the fragment's activity and not cancelable, so back cannot dismiss it; only
            // onPostExecute does.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Load Data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            responce = Share.getResponce(link);
            System.out.println("responce==="+responce);
            try {

                // An empty response skips parsing, leaving price as it was.
                if (!responce.equals("")) {
                    JSONObject jsonObject = new JSONObject(responce);
                    System.out.println("responce==="+jsonObject);
                    // The list is cleared and refilled only when "message" is "success" in any
                    // case; a JSON error midway is caught and leaves the entries read so far.
                    if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                        price.clear();
                        String history = jsonObject.getJSONObject("city").getString("history");
                        JSONArray ary = new JSONArray(history);
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject object = ary.getJSONObject(i);

                            // Each history entry contributes its "petrol" field as a string.
                            String petrol = object.getString("petrol");

                            price.add(petrol);
                        }
                    }
                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A fragment left or rotated away before the load ends draws nothing: it has no
            // activity, and the dialog went with the old activity's window.
            if (!isAdded()) {
                return;
            }
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            // setData runs even when nothing was parsed, drawing the previous entries or an empty
            // chart.
            setData();
        }
    }
}
