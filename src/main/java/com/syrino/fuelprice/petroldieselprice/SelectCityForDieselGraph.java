/*
 * Plots a city's diesel price for recent days as a line chart. init takes the state and city from
 * the hosting activity's intent extras, turns the city into an id through DatabaseHandler and
 * starts LoadService. LoadService shows a blocking progress dialog, fetches the city's 30-day
 * history on a background thread and fills price with each entry's diesel value. Its onPostExecute
 * closes the dialog and calls setData, which places entry i at local midnight i days before today
 * and draws the series with a listener that toasts the touched price.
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

public class SelectCityForDieselGraph extends Fragment {
    View view;
    LineChartView lineChartViewD;
    /**
     * Diesel prices as the server's strings, in the order of the history array; written only by
     * LoadService on its worker thread and read by setData after the task ends.
     */
    ArrayList<String> price = new ArrayList<>();
    String states, city;
    /**
     * Created with the fragment; setData attaches this same instance to the chart on each plot.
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
     * Must run after view is inflated, since both lookups below read from it.
     */
    void init() {
        db = new DatabaseHandler(getContext());
        lineChartViewD = view.findViewById(R.id.chartD);


        lineChartViewD.setZoomEnabled(false);

        // Extras come from the host activity's launch intent, not fragment arguments, so that
        // intent must carry "state" and "city"; with no extras no request is made and nothing is
        // plotted.
        Bundle bundle = getActivity().getIntent().getExtras();
        System.out.println("responce==" + bundle);
        LinearLayout lnr_small = view.findViewById(R.id.lnr_small);
        lnr_small.setVisibility(View.INVISIBLE);
        if (bundle != null) {
            states = bundle.getString("state");
            city = bundle.getString("city");

            // Only logs whether the state is among the names loaded at startup; the request below
            // does not depend on it.
            System.out.println("responce==" + Share.statenames.contains(states));

            String city_id = db.getCityID(city);
            // For a city id of 12 this yields base_url followed by fuel/city/12/history?days=30.
            String url = Share.base_url + "fuel/city/" + city_id + "/history?days=30";
            JSONObject pass = new JSONObject();
            LoadService loadService = new LoadService(url, pass);
            // SERIAL_EXECUTOR runs this task behind any other AsyncTask already queued on it in
            // the process, one at a time.
            loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");
        }
    }

    /**
     * Called on the UI thread once the load ends; with an empty price list it still installs chart
     * data, just with no points and no x labels.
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

        // Zeroing the time fields puts every x value on local midnight, so labels and spacing
        // depend only on the day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.HOUR_OF_DAY, 0);
        calendar.set(calendar.MINUTE, 0);
        calendar.set(calendar.SECOND, 0);
        calendar.set(calendar.MILLISECOND, 0);

        // Entry 0 sits at today, entry 1 at yesterday and so on: with today 15/03 and three prices
        // the x values are midnight 15/03, 14/03 and 13/03, labelled "15/03", "14/03" and "13/03".
        for (int i = 0; i < price.size(); i++) {
            AxisValue axisValue = new AxisValue(calendar.getTimeInMillis());
            String da = Utils.convertMillisToDate(calendar.getTimeInMillis(), "dd/MM");
            axisValue.setLabel(da);

            axisValues.add(axisValue);

            int half = 65;
            Random rand = new Random();
            int randomValue = rand.nextInt(15) + half;
            values.add(new PointValue(axisValue.getValue(), Utils.getFloat(price.get(i)+"")));

            valuesD.add(new PointValue(axisValue.getValue(), Utils.getFloat(price.get(i)+"")));
            // Calendar.add crosses month and year ends, so 01/03 steps back to the last day of
            // February.
            calendar.add(Calendar.DATE, -1);
        }
        // Labels were collected newest first; reversing lists them oldest first, while each keeps
        // its own timestamp as its position.
        Collections.reverse(axisValues);

        Line lineD = new Line(valuesD).
                setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent)).
                setCubic(true);
        lineD.setHasLabelsOnlyForSelected(false);
        lineD.setPointRadius(4);
        lineD.setStrokeWidth(2);
        // Filling shades the area under the curve; the cubic setting above smooths the line
        // between points.
        lineD.setFilled(true);


        List<Line> linesD = new ArrayList<Line>();
        linesD.add(lineD);
        LineChartData  dataD = new LineChartData();
        dataD.setLines(linesD);

        dataD.setAxisXBottom(new Axis(axisValues).setTextColor(getResources().getColor(R.color.colorAccent)));
        // No explicit values are given, so the library picks the y labels from the data range; the
        // axis reserves width for three label characters.
        dataD.setAxisYLeft(new Axis().setInside(false).setHasTiltedLabels(true).setMaxLabelChars(3).setTextColor(Color.parseColor("#FF000000")));

        dataD.setValueLabelTextSize(6);
        lineChartViewD.setZoomEnabled(false);
        lineChartViewD.setLineChartData(dataD);
        lineChartViewD.setOnValueTouchListener(listener);

    }


    /**
     * Shows the y value of a touched point, the price, as a short toast; the call to super keeps
     * the base listener's handling.
     */
    class ValueTouchListener extends DummyLineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            super.onValueSelected(lineIndex, pointIndex, value);
            Toast.makeText(getActivity(), value.getY() + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the history request; onPreExecute and onPostExecute run on the UI thread around
     * doInBackground on a worker thread.
     */
    public class LoadService extends AsyncTask<String, Void, Void> {
        Activity activity;
        String link;
        JSONObject pass;
        /**
         * Raw response body; an empty string makes doInBackground skip parsing.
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
            // The dialog is tied to the current activity and the user cannot dismiss it, so it
            // stays until onPostExecute.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Load Data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            responce = Share.getResponce(link);
            System.out.println("responce===" + responce);
            // Any JSON error, such as a missing field, ends parsing silently; entries added before
            // it stay in price.
            try {
                if (!responce.equals("")) {
                    JSONObject object = new JSONObject(responce);

                    System.out.println("responce===" + object);

                    // price is cleared only on a "success" message, so an empty body or another
                    // message leaves it as it was.
                    if (object.getString("message").equalsIgnoreCase("success")) {

                        price.clear();
                        // history is read as a string and reparsed, since org.json's getString
                        // returns the JSON text of a nested array.
                        final String data = object.getJSONObject("city").getString("history");
                        JSONArray jsonArray1 = new JSONArray(data);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            String diesel = jsonArray1.getJSONObject(i).getString("diesel");

                            price.add(diesel);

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
            // The isShowing check keeps dismiss from acting on a dialog that is already gone.
            if (dialog.isShowing())
                dialog.dismiss();

            // setData runs whether or not the fetch succeeded.
            setData();

        }
    }
}
