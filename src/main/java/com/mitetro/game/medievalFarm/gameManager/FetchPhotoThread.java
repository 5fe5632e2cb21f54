/*
 * Downloads a user's small profile picture on a background thread and hands it to FBPhotoManager
 * as a libGDX Texture. run first asks the Facebook Graph API where the picture is and stores that
 * location in photoUrl, then downloads the image bytes from it. The two steps share only photoUrl,
 * so they must run in this order. The bytes are decoded into a Pixmap on this thread, but the
 * Texture is built in a runnable posted to the rendering thread. getFacebookPhoto calls
 * threadCallback once on each of its paths: with the texture on success, with null on any failure.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.JsonObject;

import com.mitetro.game.tool.FarmLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchPhotoThread extends Thread {


    /**
     * Receives the result through threadCallback, and also parses the JSON reply of the URL
     * lookup.
     */
    private FBPhotoManager fbPhotoManager = null;
    private String facebookID = null;
    /**
     * Set by getFacebookPhotoUrl and read by getFacebookPhoto. It stays null when the id is empty
     * or the lookup fails, which makes the download step report null.
     */
    private String photoUrl = null;
    /**
     * Optional; it is appended to the lookup query only when it is non-null and non-empty.
     */
    private String accessToken = null;


    public FetchPhotoThread(FBPhotoManager input, String FBId,String accessToken) {

        this.fbPhotoManager = input;
        this.facebookID = FBId;
        this.accessToken = accessToken;
    }


    private boolean getFacebookPhoto() {

        // Call facebook graph API to get small profile photo.

        if (photoUrl == null || photoUrl.equals(""))
        {
            fbPhotoManager.threadCallback(facebookID, null);

            return false;
        }

        String url = photoUrl;

        HttpURLConnection con = null;

        try
        {
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            // Both timeouts are in milliseconds, so a stalled connect or read gives up after 20
            // seconds and ends in the catch below with a null callback.
            con.setReadTimeout(20000);
            con.setConnectTimeout(20000);
            con.setUseCaches(false);
            con.setDoInput(true);
            con.connect();

            byte[] imageByteArray = readInputStreamByte(con, obj.toString());

            if (imageByteArray != null)
            {
                // The image is decoded here on the worker thread; only the Texture creation has to
                // wait for the render thread.
                final Pixmap pixmap = new Pixmap(imageByteArray, 0, imageByteArray.length);

                // The texture has to be created on the rendering thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Texture userIconTexture = new Texture(pixmap);
                        // The pixmap is disposed as soon as the Texture has been built from it, so
                        // nothing may touch it after this runnable has run.
                        pixmap.dispose();
                        // On success the callback runs on the rendering thread, while the failure
                        // paths below call it from this worker thread.
                        fbPhotoManager.threadCallback(facebookID, userIconTexture);
                    }
                });
            }
            else
            {
                FarmLog.log("facebook photo to get!");
                fbPhotoManager.threadCallback(facebookID, null);

                return false;
            }
        }
        catch (Exception err)
        {
            FarmLog.log("facebook photo error : " + err);
            fbPhotoManager.threadCallback(facebookID, null);

            return false;
        }
        finally
        {
            if (con != null)
            {
                con.disconnect();
            }
        }

        return true;
    }

    private boolean getFacebookPhotoUrl() {

        // Call facebook graph API to get small profile photo.
        // Generate photo api url.

        if (facebookID == null || facebookID.equals(""))
        {
            photoUrl = null;
            return false;
        }

        // redirect=false makes the API return a JSON description instead of the image itself, and
        // width and height ask for a 60 by 60 picture.
        String url = "https://graph.facebook.com/v11.0/" + new String(facebookID) + "/picture?redirect=false&width=60&height=60";

        if (accessToken != null && !accessToken.equals(""))
            url = url + "&access_token=" + accessToken;

        photoUrl = null;
        HttpURLConnection con = null;

        try
        {
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            con.setReadTimeout(20000);
            con.setConnectTimeout(20000);
            con.setUseCaches(false);
            con.setDoInput(true);
            con.connect();

            String urlResult = readInputStream(con, obj.toString());

            if (urlResult != null)
            {
                JsonObject response = fbPhotoManager.parse(urlResult);

                if (response != null)
                {
                    // The picture location sits under data.url in that JSON. A missing field
                    // throws and is caught below, leaving photoUrl at the null set above.
                    photoUrl = response.get("data").getAsJsonObject().get("url").getAsString();
                }
            }
            else
            {
                FarmLog.log("facebook photo URL failed to get!");

                return false;
            }
        }
        catch (Exception err)
        {
            FarmLog.log("facebook photo URL error : " + err);

            return false;
        }
        finally
        {
            if (con != null)
            {
                con.disconnect();
            }
        }

        return true;
    }


    private String readInputStream(HttpURLConnection con, String url) {

        String returnString = "";
        InputStream is = null;
        int responseCode = 0;

        try
        {
            responseCode = con.getResponseCode();

            // A 500 reply is read from the error stream. For other codes the normal stream is
            // used, and HttpURLConnection throws there for 4xx and other 5xx codes, which sends
            // control to the catch.
            if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
            {
                is = con.getErrorStream();
            }
            else
            {
                is = con.getInputStream();
            }

            BufferedReader in = new BufferedReader(
                                        new InputStreamReader(is));

            String line;

            // Lines are joined without separators. If the body is empty, the first readLine gives
            // null and null is returned, which is the case the caller's else branch handles.
            line = in.readLine();
            returnString = line;

            while ((line = in.readLine()) != null)
            {
                returnString = returnString + line;
            }
        }
        catch (Exception err)
        {
            // This message replaces the body and is not null, so getFacebookPhotoUrl passes it to
            // parse just as it would a reply.
            returnString = "http response code :" + responseCode + " ,error : " + err;

            FarmLog.log("InputStream Error(Exception) : " + err);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (Exception err)
            {
                FarmLog.log("InputStream : " + err);
            }
        }
        
        return returnString;
    }

    private byte[] readInputStreamByte(HttpURLConnection con, String url) {

        byte[] byteArray = null;

        InputStream is = null;

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        try
        {
            if (con.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR)
            {
                is = con.getErrorStream();
            }
            else
            {
                is = con.getInputStream();
            }

            int bufferSize = 256;
            byte[] buffer = new byte[bufferSize];

            int len = 0;

            // Reads in 256-byte chunks until read returns -1 at end of stream. For example, a
            // 1000-byte image arrives as chunks of 256, 256, 256 and 232.
            while ((len = is.read(buffer)) > 0)
            {
                byteBuffer.write(buffer, 0, len);
            }

            // Stays null if anything above throws, and the caller treats null as a failed
            // download.
            byteArray = byteBuffer.toByteArray();
        }
        catch (Exception err)
        {
            FarmLog.log("InputStream Error(Exception) : " + err);
        }
        finally
        {
            try
            {
                is.close();
                byteBuffer.close();
            }
            catch (Exception err)
            {
                FarmLog.log("InputStream : " + err);
            }
        }

        return byteArray;
    }


    @Override
    public void run() {

        // The return values are ignored. getFacebookPhoto checks photoUrl itself, so a failed
        // lookup still ends in a null callback.
        getFacebookPhotoUrl();
        getFacebookPhoto();
    }
}
