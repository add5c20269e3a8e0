/*
 * Builds a JSON request body from the execute() arguments and POSTs it on a background thread to
 * the URL given at construction. A reply with HTTP 200 and status "ok" is parsed into one string
 * map per entry of its "datalist" array. doInBackground fills the fields for status, page count,
 * total and entry count, and onPostExecute hands them with the HTTP code to the listener on the
 * main thread. The code is -99 when the URL or connection fails, and the list stays empty unless
 * an "ok" reply was parsed.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.jsoncreator.JsonCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenCabinetTaskNoBitmap extends AsyncTask<String, Void, Integer> {
    private static final String TAG = "コンビニビジ文字プリント_GetOpenCabinetTaskNoBitmap";

    /**
     * Receives the outcome; num is the list size as text, and list holds entries only after an
     * HTTP 200 reply whose status is "ok".
     */
    public interface OnFinishGetOpenCabinetNoBitmapListener {
        void onFinishGetOpenCabinetNoBitmap( int statusCode, ArrayList<Map<String, String>> list, String statusStr, String allPage, String total, String num );
    }

    private OnFinishGetOpenCabinetNoBitmapListener mListener;

    private String mUriStr;
    private ArrayList<Map<String, String>> mList;
    private String mStatusStr;
    private String mAllPage;
    /**
     * Stays "0" unless an "ok" reply carried "totalnum".
     */
    private String mTotalNum = "0";
    /**
     * Kept equal to mList.size() during parsing; it is 0 when nothing was parsed.
     */
    private int mCardNum;
    private Context mContext;

    /**
     * Only stores the arguments; no work starts until execute() supplies the request parameters.
     */
    public GetOpenCabinetTaskNoBitmap(OnFinishGetOpenCabinetNoBitmapListener listener, String uriStr, Context context) {
        mListener = listener;
        mUriStr = uriStr;
        mList = new ArrayList<>();
        mStatusStr = "";
        mAllPage = "";
        mContext = context;
    }

    @Override
    protected Integer doInBackground( String... params ) {
        // The body is built before any network work, so a cancel requested meanwhile is caught by
        // the check below.
        String json_str = JsonCreator.createGetOpenSealSheetJson( params );
        // Returning null on cancel makes AsyncTask call onCancelled instead of onPostExecute, so
        // the listener is not called.
        if ( isCancelled() )
            return null;

        URL url;
        HttpURLConnection con = null;
        int status_code = 0;
        try {
            url = new URL( mUriStr );
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            con.setRequestProperty( "User-Agent", "Android" );
            con.setRequestProperty("Accept-Language", "jp");
            con.addRequestProperty( "Content-Type", "application/json; charset=UTF-8" );
            con.setRequestMethod( "POST" );
            con.setDoOutput( true );
            con.setDoInput( true );
            // Headers, method and setDoOutput must be set before connect(), because
            // HttpURLConnection rejects request properties once connected.
            con.connect();
            OutputStream outStream = con.getOutputStream();
            PrintStream ps = new PrintStream( con.getOutputStream() );
            ps.print( json_str );
            ps.close();
            outStream.close();

            // getResponseCode blocks until the server answers the body written above.
            status_code = con.getResponseCode();

            Log.d("HTTP_POST", "ResponseCode" + status_code);
            // A non-200 code skips parsing and is still returned, with list empty and status and
            // allpage left as "".
            if ( status_code == HttpURLConnection.HTTP_OK ) {
                InputStream stream = con.getInputStream();
                StringBuffer buffer = new StringBuffer();
                BufferedReader reader = new BufferedReader( new InputStreamReader( stream, "UTF-8" ) );
                String line;
                // readLine strips line breaks, so the reply is joined into one string without
                // separators, which JSON parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String response_json = buffer.toString();

                try {
                    JSONObject jsonData = new JSONObject( response_json );

                    // Status and allpage are read before the status check so the caller gets them
                    // even for a non-"ok" reply; a missing key throws and leaves later fields at
                    // their defaults.
                    mStatusStr = jsonData.getString( "status" );
                    mAllPage = jsonData.getString( "allpage" );
                    // The early return still runs the finally block, so the connection is closed
                    // and totalnum stays "0".
                    if ( mStatusStr.equals( "ok" ) == false )
                        return status_code;

                    mTotalNum = jsonData.getString( "totalnum" );

                    JSONArray datalist = jsonData.getJSONArray( "datalist" );
                    mCardNum = 0;
                    final int data_length = datalist.length();
                    for (int i = 0; i < data_length; i++) {
                        JSONObject jsonCardData = datalist.getJSONObject(i);
                        Map<String, String> cardData = new HashMap<>();
                        // All thirteen keys are required: a missing one throws JSONException and
                        // ends the loop, keeping earlier entries; failing on the third of five
                        // leaves two maps and a count of 2.
                        String bizimoji_username = jsonCardData.getString( "bizimoji_username" );
                        String bizimoji_user_record_id = jsonCardData.getString( "bizimoji_user_record_id" );
                        String sozai_rec_id = jsonCardData.getString( "sheet_rec_id" );
                        String create_img_path = jsonCardData.getString( "create_img_path" );
                        String thumbnail_path = jsonCardData.getString( "thumbnail_path" );
                        String sozai_create_type = jsonCardData.getString( "create_sheet_type" );
                        String sozai_name = jsonCardData.getString( "sheet_name" );
                        String sozai_type = jsonCardData.getString( "sheet_type" );
                        String number = jsonCardData.getString( "number" );
                        String regist_date = jsonCardData.getString( "regist_date" );
                        String update_date = jsonCardData.getString( "update_date" );
                        String print_unique_id = jsonCardData.getString( "print_unique_id" );
                        String sheet_size = jsonCardData.getString( "sheet_size" );

                        // Values are stored under the server's own key names, so consumers look
                        // them up by those names.
                        cardData.put( "bizimoji_username", bizimoji_username );
                        cardData.put( "bizimoji_user_record_id", bizimoji_user_record_id );
                        cardData.put( "sheet_rec_id", sozai_rec_id );
                        cardData.put( "create_img_path", create_img_path );
                        cardData.put( "thumbnail_path", thumbnail_path );
                        cardData.put( "create_sheet_type", sozai_create_type );
                        cardData.put( "sheet_name", sozai_name );
                        cardData.put( "sheet_type", sozai_type );
                        cardData.put( "number", number );
                        cardData.put( "regist_date", regist_date );
                        cardData.put( "update_date", update_date );
                        cardData.put( "print_unique_id", print_unique_id );
                        cardData.put( "sheet_size", sheet_size );
                        mList.add(cardData);
                        mCardNum = mList.size();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, so the method still returns 200 with whatever
                    // was parsed.
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // -99 marks a bad URL or any I/O failure, including connect and read timeouts, which
            // are IOExceptions.
            status_code = -99;
        } catch (IOException e) {
            e.printStackTrace();
            status_code = -99;
        } finally {
            if (con != null) {
                // Runs on every path, the early return included.
                con.disconnect();
            }
        }

        return status_code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Called on the main thread; a count of 3 entries is passed as "3".
        mListener.onFinishGetOpenCabinetNoBitmap( result, mList, mStatusStr, mAllPage, mTotalNum, String.valueOf( mCardNum ) );
    }
}
