package com.elnotra.plugin.videoplayer.ui.player;

import java.io.IOException;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

import org.apache.http.HttpResponse;

/**
 * Base implementation for fragment's background Http request.
 * Calls {@link HttpRequestTask#sendRequest()},
 * {@link HttpRequestTask#parseResponse(HttpResponse)} and
 * {@link HttpRequestTask#applyResult(Object)} in consecutive order.
 */
public abstract class HttpRequestTask extends AsyncTask<Void,Void,Object>
{

    /**
     * Fields of player, such as paused and debug, are read here from both the background thread
     * and the UI thread.
     */
    final BaseVideoFragment player;
    protected String requestUrl;

    /**
     * Constructs the {@link HttpRequestTask} implementation for a given
     * {@link BaseVideoFragment} that would send an Http request.
     *
     * @param player   The {@link BaseVideoFragment} that would send an Http
     *                 request.
     * @param url      The Http request URL.
     */
    protected HttpRequestTask(BaseVideoFragment player, String url)
    {
        this.player = player;
        requestUrl = url;
    }

    /**
     * Processes the {@link HttpResponse} from the server.
     *
     * @param  response   The {@link HttpResponse} object that contains the
     *                    server response.
     *
     * @return Should be an Object that will be processed by
     *         {@link HttpRequestTask#applyResult(Object)}.
     */
    protected abstract Object parseResponse(HttpResponse response) throws IOException;

    /**
     * Sends a request to the server and gets a response in the form of the
     * {@link HttpResponse} object.
     *
     * @return  The {@link HttpResponse} representing a server response.
     */
    protected abstract HttpResponse sendRequest() throws IOException;

    /**
     * Applies the result of parsing the server response.
     * @param   responseObject   The object that contains the result of parsing
     *                           the server response.
     */
    protected abstract void applyResult(Object responseObject);
    
    /**
     * Do request logic in background thread.
     *
     * <p>
     * Sends the request and parses the response unless it is missing or
     * unauthorized.
     * </p>
     *
     * @return   The parsed result, the unauthorized {@link HttpResponse}, or
     *            null if the request failed.
     */
    protected Object executeRequest(Void... params)
    {
        Object result = null;
        try
        {
            // When paused or cancelled, nothing is sent and null is returned. onPostExecute
            // reports that null as CONNECTION_FAIL only if by then the player is no longer paused
            // and the task is not cancelled.
            if (!player.paused && !isCancelled())
            {
                HttpResponse response = sendRequest();
                // The raw response is kept as the result, so a 401 response passes through
                // unparsed and onPostExecute can tell it apart by its type.
                result = response;

                // Every response waits a fixed 500 ms on the background thread before parsing.
                SystemClock.sleep(500);

                // parse the response unless it is missing or unauthorized
                if (response != null
                        && (response.getStatusLine().getStatusCode() != 401))
                {
                    // CONNECTED is reported from the background thread, before parsing, so it
                    // precedes any parse failure.
                    player.reportStatus(VideoPlayerInterfaces.StatusCode.CONNECTED);
                    // A null from parseResponse is later reported as CONNECTION_FAIL, the same as
                    // a failed request.
                    result = parseResponse(response);
                }
            }
            else if (player.debug)
            {
                Log.d(BaseVideoFragment.TAG,
                      "doInBackground early exit since mIsClosing==true");
            }
        }
        catch (Exception e)
        {
            if (player.debug)
            {
                Log.w(BaseVideoFragment.TAG,
                      "doInBackground error during background task", e);
            }
            // Any exception, including one thrown by parseResponse, is reported here.
            // onPostExecute then sees null and reports CONNECTION_FAIL again, unless the task is
            // paused or cancelled by then.
            player.reportError(VideoPlayerInterfaces.ErrorCode.CONNECTION_FAIL);
            result = null;
        }
        return result;
    }

    // Overridden methods

    /**
     * Do request logic in background thread.
     *
     * See {@link HttpRequestTask#executeRequest(Void...)} for details.
     */
    @Override
    protected Object doInBackground(Void... params)
    {
       return executeRequest(params);
    }

    /**
     * Logic that depends on the result of the background thread.
     *
     * <p>
     * Reports a connection error for a null result and an unauthorized error
     * for a 401 response; otherwise applies the result.
     * </p>
     */
    @Override
    protected void onPostExecute(Object result)
    {
        if(player.debug)
            Log.d(BaseVideoFragment.TAG,"onPostExecute ");
        try
        {
            // Results that arrive after cancel, after pause, or while getActivity() returns null are dropped
            // without any report.
            if (!isCancelled() && !player.paused
                && player.getActivity() != null)
            {
                if (result == null)
                {
                    if(player.debug)
                        Log.w(BaseVideoFragment.TAG,
                              "applyDataFromRequest result=null");
                    player.reportError(VideoPlayerInterfaces.ErrorCode.CONNECTION_FAIL);
                }
                else
                {
                    // An HttpResponse that is not a 401, such as one returned by parseResponse,
                    // still goes to applyResult.
                    if (result instanceof HttpResponse)
                    {
                        if(player.debug)
                            Log.d(BaseVideoFragment.TAG,
                                  "onPostExecute result==HttpResponse");
                        HttpResponse httpResp = (HttpResponse) result;
                        // An unauthorized response is reported as an error.
                        if (httpResp.getStatusLine().getStatusCode() == 401)
                        {
                            player.reportError(VideoPlayerInterfaces.ErrorCode.UNAUTHORIZED);
                            return;
                        }
                    }

                    applyResult(result);
                }
            }
            else
            {
                if(player.debug)
                    Log.d(BaseVideoFragment.TAG,"onPostExecute isCancelled()==true");
            }
        }
        catch (Exception e)
        {
            if(player.debug)
                Log.w(BaseVideoFragment.TAG, "onPostExecute error during processing of the object",e);
            // Exceptions thrown by applyResult are reported as UNKNOWN, not as connection
            // failures.
            player.reportError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
        }
    }

    /**
     * Method invoked on the UI thread before the background work.
     *
     * <p>
     * Reports the {@link VideoPlayerInterfaces.StatusCode#CONNECTING} status.
     * <p>
     */
    @Override
    protected void onPreExecute()
    {
        // This runs before doInBackground, so CONNECTING is always reported before CONNECTED.
        player.reportStatus(VideoPlayerInterfaces.StatusCode.CONNECTING);
    }
}
