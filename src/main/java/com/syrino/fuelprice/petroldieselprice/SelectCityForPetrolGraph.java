/*
 * Shows a line chart of a city's petrol prices over recent days. init reads "state" and "city"
 * from the host activity's intent extras, resolves the city to an id through DatabaseHandler and
 * queues LoadService with the 30-day history URL. LoadService blocks the screen with a progress
 * dialog, fetches the history off the UI thread and replaces price with each entry's petrol value.
 * Back on the UI thread it dismisses the dialog and calls setData, which places entry i at local
 * midnight i days before today and draws one filled, smoothed line whose points toast their price
 * when touched.
 */
package com.syrino.fuelprice.petroldieselprice;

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
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class SelectCityForPetrolGraph extends Fragment {
    View view;
    LineChartView lineChartViewD;
    /**
     * Petrol prices as returned strings, index 0 first in the server's array; LoadService fills it
     * in the background and setData reads it afterwards.
     */
    ArrayList<String> price = new ArrayList<>();
    String states, city;
    /**
     * One listener for the fragment's lifetime, attached to the chart by setData.
     */
    private DummyLineChartOnValueSelectListener listener = new ValueTouchListener();
    DatabaseHandler db;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.selectcitygraph, container, false);


        init();
        return view;
    }

    /**
     * Called from onCreateView after inflation; both findViewById calls depend on view being set.
     */
    void init() {
        db = new DatabaseHandler(getContext());
        lineChartViewD = view.findViewById(R.id.chartD);


        LinearLayout lnr_small = view.findViewById(R.id.lnr_small);
        // INVISIBLE hides this row but keeps its space in the layout.
        lnr_small.setVisibility(View.INVISIBLE);
        lineChartViewD.setZoomEnabled(false);

        // The fragment uses its activity's launch extras, so the activity must be started with
        // "state" and "city"; without extras the fragment makes no request and draws nothing.
        Bundle bundle = getActivity().getIntent().getExtras();
        System.out.println("responce==" + bundle);
        if (bundle != null) {

            states = bundle.getString("state");
            city = bundle.getString("city");


            System.out.println("responce==" + Share.statenames.contains(states));
            String city_id = db.getCityID(city);
            // getCityID returns the id as a string, pasted into the path as is: an id of 7 gives
            // base_url followed by fuel/city/7/history?days=30.
            String url = Share.base_url + "fuel/city/" + city_id + "/history?days=30";
            JSONObject pass = new JSONObject();
            LoadService loadService = new LoadService(url, pass);
            // On the serial executor this task waits for any earlier AsyncTask queued on it in the
            // app to finish.
            loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");
        }
    }

    /**
     * Runs on the UI thread after the load and rebuilds the whole chart data from price; an empty
     * list gives a chart with no points.
     */
    void setData() {
        lineChartViewD.setVisibility(View.VISIBLE);
        List<PointValue> values = new ArrayList<PointValue>();
        List<PointValue> valuesD = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<AxisValue> axisValuesY = new ArrayList<>();
        axisValuesY.add(new AxisValue(40).setLabel("40"));
        axisValuesY.add(new AxisValue(50).setLabel("50"));
        axisValuesY.add(new AxisValue(60).setLabel("60"));
        axisValuesY.add(new AxisValue(70).setLabel("70"));
        axisValuesY.add(new AxisValue(80).setLabel("80"));
        axisValuesY.add(new AxisValue(90).setLabel("90"));

        // Midnight of today in local time is the x value of the first entry.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.HOUR_OF_DAY, 0);
        calendar.set(calendar.MINUTE, 0);
        calendar.set(calendar.SECOND, 0);
        calendar.set(calendar.MILLISECOND, 0);

        // Each step moves one day back, so index i maps to today minus i days: three prices on
        // 10/06 land on 10/06, 09/06 and 08/06 with those dd/MM labels.
        for (int i = 0; i < price.size(); i++) {
            AxisValue axisValue = new AxisValue(calendar.getTimeInMillis());
            String da = Utils.convertMillisToDate(calendar.getTimeInMillis(), "dd/MM");
            axisValue.setLabel(da);

            axisValues.add(axisValue);

            int half = 65;
            Random rand = new Random();
            int randomValue = rand.nextInt(15) + half;
            values.add(new PointValue(axisValue.getValue(), Utils.getFloat(price.get(i) + "")));

            valuesD.add(new PointValue(axisValue.getValue(), Utils.getFloat(price.get(i) + "")));
            calendar.add(Calendar.DATE, -1);
        }
        // The label list goes from newest first to oldest first; positions are unchanged because
        // each label carries its own timestamp.
        Collections.reverse(axisValues);

        Line lineD = new Line(valuesD).
                setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent)).
                setCubic(true);
        lineD.setHasLabelsOnlyForSelected(false);
        lineD.setPointRadius(4);
        lineD.setStrokeWidth(2);
        lineD.setFilled(true);


        List<Line> linesD = new ArrayList<Line>();
        linesD.add(lineD);
        LineChartData dataD = new LineChartData();
        dataD.setLines(linesD);

        dataD.setAxisXBottom(new Axis(axisValues).setTextColor(getResources().getColor(R.color.colorAccent)));
        // The left axis has no fixed values, so the library derives labels from the data; its
        // width is sized for three characters.
        dataD.setAxisYLeft(new Axis().setInside(false).setHasTiltedLabels(true).setMaxLabelChars(3).setTextColor(Color.parseColor("#FF000000")));

        dataD.setValueLabelTextSize(6);
        lineChartViewD.setZoomEnabled(false);
        lineChartViewD.setLineChartData(dataD);
        lineChartViewD.setOnValueTouchListener(listener);

    }


    /**
     * Touching a point pops a short toast with that point's y value.
     */
    class ValueTouchListener extends DummyLineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            super.onValueSelected(lineIndex, pointIndex, value);
            Toast.makeText(getActivity(), value.getY() + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches and parses the history; onPreExecute and onPostExecute run on the UI thread around
     * doInBackground on a worker thread.
     */
    public class LoadService extends AsyncTask<String, Void, Void> {
        Activity activity;
        String link;
        JSONObject pass;
        /**
         * Stays empty when the request gives nothing, which skips all parsing.
         */
        String responce = "";
        ProgressDialog pd;
        ProgressDialog dialog;


        public LoadService(String url, JSONObject contentPost) {

            link = url;
            pass = contentPost;
            System.out.println("responce===" + link);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the current activity and not cancelable, so the user waits until
            // onPostExecute closes it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Load Data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            responce = Share.getResponce(link);
            System.out.println("responce===" + responce);
            // Exceptions from parsing are swallowed; petrol values added before the failing entry
            // remain in price.
            try {
                if (!responce.equals("")) {
                    JSONObject object = new JSONObject(responce);

                    System.out.println("responce===" + object);

                    // Only a "success" message clears price, so on any other reply the earlier
                    // values are plotted again.
                    if (object.getString("message").equalsIgnoreCase("success")) {

                        price.clear();
                        // The history array is fetched as its JSON text through getString and
                        // parsed again into a JSONArray.
                        final String data = object.getJSONObject("city").getString("history");
                        JSONArray jsonArray1 = new JSONArray(data);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            String petrol = jsonArray1.getJSONObject(i).getString("petrol");

                            price.add(petrol);

                        }
                    }

                }
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A fragment left or rotated away before the load ends draws nothing: it has no
            // activity, and the dialog went with the old activity's window.
            if (!isAdded()) {
                return;
            }
            // The dialog is closed before plotting, success or not.
            if (dialog.isShowing())
                dialog.dismiss();

            // Plots whatever price holds, including an empty list after a failed request.
            setData();

        }
    }
}
