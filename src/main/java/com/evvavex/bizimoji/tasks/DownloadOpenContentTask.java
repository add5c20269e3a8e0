/*
 * Sends a POST request to the URL given in the constructor, on AsyncTask's background thread. The
 * JSON body is built by JsonCreator from the strings passed to execute. doInBackground returns the
 * HTTP response code, or -99 when no code was obtained, and on a 200 reply it stores the reply's
 * "status" field in a field. onPostExecute then passes both values to the listener on the main
 * thread.
 */
package com.evvavex.bizimoji.tasks;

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

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadOpenContentTask extends AsyncTask<String, Void, Integer> {
    private final static String TAG = "コンビニビジ文字プリント_DownloadOpenContentTask";
    /**
     * Set by the constructor and called by onPostExecute with no null check, so callers must pass
     * a non-null listener.
     */
    private OnFinishDownloadOpenContentListener mListener = null;

    private String mUriStr = "";
    /**
     * Stays null unless the server answered 200 with JSON holding "status", so the listener can
     * receive null, for example after a timeout or a 500 reply.
     */
    private String mStatusStr;


    public DownloadOpenContentTask(OnFinishDownloadOpenContentListener listener, String uri) {
        mListener = listener;
        mUriStr = uri;
    }

    public interface OnFinishDownloadOpenContentListener {
        /**
         * result is the HTTP code or -99; status is the server's "status" value or null.
         */
        void onFinishDownloadOpenContent(int result, String status);
    }

    @Override
    protected Integer doInBackground(String... content_code) {
        //送るjsonを作成する
        String json = JsonCreator.createDownloadOpenContentJson(content_code);
        //コネクションに関わるオブジェクト
        URL url = null;
        HttpURLConnection con = null;
        //レスポンスコード（接続できなかった場合は-99）
        int status = -99;
        // Any MalformedURLException or IOException in this block is printed and swallowed, so the
        // returned code is whatever status held at that moment: -99 if the failure came before
        // getResponseCode, or the real code, such as 200, if reading the body failed afterwards.
        try {
            //urlのオブジェクトを作る
            url = new URL(mUriStr);
            //urlに接続する
            con = (HttpURLConnection) url.openConnection();
            //接続までのタイムアウト時間
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            //データ取得のタイムアウト時間
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            // Headers and method are set before connect(), since HttpURLConnection rejects request
            // changes once it is connected.
            con.setRequestProperty("User-Agent", "Android");
            //言語の設定
            con.setRequestProperty("Accept-Language", "jp");
            //コンテンツ指定
            con.addRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");
            //開くURLに対するリクエストメソッドを設定します。指定できる値は、HTTP/1.1で定義されている「GET」「POST」「PUT」「DELETE」「HEAD」「OPTIONS」「TRACE」
            con.setRequestMethod("POST");
            //setDoOutput
            //setDoOutputメソッドは、サーバーに対して送信を行うかどうかを設定します。
            //trueを指定すると、サーバーに対してデータを送信します。
            //GETメソッドなどの場合はサーバーにデータを送信しないので、このメソッドはfalseに設定されます。
            //デフォルトはfalseです。
            con.setDoOutput(true);
            //setDoInputメソッドは、サーバーからのレスポンスを受信するかどうかの設定
            //trueの場合、サーバーからのレスポンスを受信
            con.setDoInput(true);
            //コネクションを作る
            con.connect();
            //サーバーに送るデータを書く
            //getOutputStreamメソッドは、アウトプットストリームを返します。
            OutputStream os = con.getOutputStream();
            //サーバーに送るデータを書き込むストリーム
            PrintStream ps = new PrintStream(con.getOutputStream());
            //jsonをサーバーにprintする
            ps.print(json);
            //これでクローズする
            ps.close();
            //これでクローズする
            os.close();
            //サーバーのレスポンスを受け取る
            //また、同時にHTTPへのリクエストも実行されます。
            //このあとは、getInputStreamやgetResponseCodeを実行しても再度リクエストは送信されません。
            status = con.getResponseCode();
            //ログを出す
            Log.d("HTTP_POST", "ResponseCode" + status);
            //レスポンスが200だったら
            if (status == HttpURLConnection.HTTP_OK) {
                //getInputStreamは、サーバーからのレスポンスを受け取るためのストリームを返します。
                InputStream in = con.getInputStream();
                //データとして受け取るJsonの文字列形式
                StringBuffer sb = new StringBuffer();
                //Jsonを読み取るためのオブジェクト
                BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                //json読み取りのための一時変数
                String s = "";
                //読み取れなくなるまで
                while ((s = bf.readLine()) != null) {
                    //一行ずつ追加する
                    sb.append(s);
                }
                // A failure while closing the stream is only printed, so parsing still goes ahead
                // on what was already read.
                try {
                    //データを安全に終了させる
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Jsonを文字列に変換する
                String response = sb.toString();
                // readLine drops line breaks, so sb holds the body with its lines joined directly.
                // A reply that is not a JSON object, or that lacks "status", is logged and leaves
                // mStatusStr null.
                try {
                    //文字列形式のJsonをJsonオブジェクトに変える
                    JSONObject resjson = new JSONObject(response);
                    //ステータスを受け取る
                    mStatusStr = resjson.getString("status");
                } catch (JSONException e) {
                    //例外処理
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //接続を切る
            if (con != null) {
                // Runs on every path, including after an exception, so the connection is released
                // either way.
                con.disconnect();
            }
        }
        // A 200 code paired with a null mStatusStr means the body could not be read or parsed.
        return status;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread after doInBackground. Unboxing result to int works because
        // doInBackground returns an int in every branch.
        mListener.onFinishDownloadOpenContent(result, mStatusStr);
    }
}
