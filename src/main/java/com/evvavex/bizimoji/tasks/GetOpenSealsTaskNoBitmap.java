/*
 * POSTs a JSON body built from the execute() arguments to the URL given at construction and, for
 * an HTTP 200 reply with status "ok", turns each "datalist" entry into a map of ten string fields.
 * doInBackground runs the request and fills the status, page, total and count fields, which
 * onPostExecute passes with the HTTP code to the listener on the main thread. I/O or URL failure
 * yields -99, and a cancel before the request returns null so the listener is skipped.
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

public class GetOpenSealsTaskNoBitmap extends AsyncTask<String, Void, Integer> {
    private static final String TAG = "コンビニビジ文字プリント_GetOpenSealsTaskNoBitmap";

    /**
     * The list is non-empty only for an "ok" reply; num is its size as text and total is "0"
     * unless "totalnum" was read.
     */
    public interface OnFinishGetOpenSealsNoBitmapListener {
        void onFinishGetOpenSealsNoBitmap( int status_code, ArrayList<Map<String, String>> list, String statusStr, String allPage, String total, String num );
    }

    private OnFinishGetOpenSealsNoBitmapListener mListener;

    private String mUriStr;
    private ArrayList<Map<String, String>> mList;
    private String mStatusStr;
    private String mAllPage;
    private String mTotalNum = "0";
    /**
     * Mirrors mList.size() after each parsed entry; 0 if none.
     */
    private int mCardNum;
    private Context mContext;

    /**
     * Stores the arguments only; the request parameters arrive later through execute().
     */
    public GetOpenSealsTaskNoBitmap(OnFinishGetOpenSealsNoBitmapListener listener, String uriStr, Context context) {
        mListener = listener;
        mUriStr = uriStr;
        mList = new ArrayList<>();
        mStatusStr = "";
        mAllPage = "";
        mContext = context;
    }

    @Override
    protected Integer doInBackground( String... params ) {
        String json_str = JsonCreator.createGetOpenSealsJson( params );
        // Checked after building the body; a null result routes AsyncTask to onCancelled, not
        // onPostExecute.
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
            // All request settings precede connect(), since they cannot change once the connection
            // is open.
            con.connect();
            OutputStream outStream = con.getOutputStream();
            PrintStream ps = new PrintStream( con.getOutputStream() );
            ps.print( json_str );
            ps.close();
            outStream.close();

            // Blocks until the server replies to the body written above.
            status_code = con.getResponseCode();

            Log.d("HTTP_POST", "ResponseCode" + status_code);
            // Other codes are returned unparsed, with list empty and status and allpage "".
            if ( status_code == HttpURLConnection.HTTP_OK ) {
                InputStream stream = con.getInputStream();
                StringBuffer buffer = new StringBuffer();
                BufferedReader reader = new BufferedReader( new InputStreamReader( stream, "UTF-8" ) );
                String line;
                // Lines are concatenated without their breaks before parsing.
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

                    // Read before the status test so the listener sees the server's status and
                    // page count even on failure; a missing one throws JSONException.
                    mStatusStr = jsonData.getString( "status" );
                    mAllPage = jsonData.getString( "allpage" );
                    // Only an "ok" reply reads totalnum and the entries; otherwise the 200 code is
                    // returned with an empty list.
                    if ( mStatusStr.equals( "ok" ) == true ) {
                        mTotalNum = jsonData.getString( "totalnum" );
                        JSONArray datalist = jsonData.getJSONArray( "datalist" );
                        mCardNum = 0;
                        final int data_length = datalist.length();
                        for (int i = 0; i < data_length; i++) {
                            JSONObject jsonCardData = datalist.getJSONObject(i);
                            Map<String, String> cardData = new HashMap<>();
                            String bizimoji_username = jsonCardData.getString( "bizimoji_username" );
                            String bizimoji_user_record_id = jsonCardData.getString( "bizimoji_user_record_id" );
                            // Each of the ten keys must exist; one missing throws, stops the loop
                            // and keeps the maps added so far, e.g. two of four entries and a
                            // count of 2.
                            String sozai_rec_id = jsonCardData.getString( "sozai_rec_id" );
                            String create_img_path = jsonCardData.getString( "create_img_path" );
                            String thumbnail_path = jsonCardData.getString( "thumbnail_path" );
                            String sozai_create_type = jsonCardData.getString( "sozai_create_type" );
                            String sozai_name = jsonCardData.getString( "sozai_name" );
                            String number = jsonCardData.getString( "number" );
                            String regist_date = jsonCardData.getString( "regist_date" );
                            String update_date = jsonCardData.getString( "update_date" );

                            // Keys keep the server's field names, including the sozai names.
                            cardData.put( "bizimoji_username", bizimoji_username );
                            cardData.put( "bizimoji_user_record_id", bizimoji_user_record_id );
                            cardData.put( "sozai_rec_id", sozai_rec_id );
                            cardData.put( "create_img_path", create_img_path );
                            cardData.put( "thumbnail_path", thumbnail_path );
                            cardData.put( "sozai_create_type", sozai_create_type );
                            cardData.put( "sozai_name", sozai_name );
                            cardData.put( "number", number );
                            cardData.put( "regist_date", regist_date );
                            cardData.put( "update_date", update_date );
                            mList.add(cardData);
                            mCardNum = mList.size();
                        }
                    }
                } catch (JSONException e) {
                    // Only logged; the 200 code is still returned along with any partial list.
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A bad URL or any I/O error, a timeout included, becomes -99.
            status_code = -99;
        } catch (IOException e) {
            e.printStackTrace();
            status_code = -99;
        } finally {
            if (con != null) {
                // Closes the connection on every exit path.
                con.disconnect();
            }
        }

        return status_code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread; the count is turned into text, e.g. "0" when no entries were
        // parsed.
        mListener.onFinishGetOpenSealsNoBitmap( result, mList, mStatusStr, mAllPage, mTotalNum, String.valueOf( mCardNum ) );
    }
}
