/*
 * Describes a playable media source as a JSONObject of string fields: URL, port, credentials,
 * caption, server and login. Each getter returns "" when its key is missing. Subclasses add their
 * own keys to the same protected json field and override afterLoad, which runs after JSON is
 * parsed from a string or parcel or adopted from an object.
 */
package com.elnotra.plugin.videoplayer.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaResource implements Parcelable
{
  public static final Parcelable.Creator<MediaResource> CREATOR = new MediaResourceCreator();
  public static final String PARAM_CAPTION = "caption";
  public static final String PARAM_PORT = "port";
  public static final String PARAM_PWD = "password";
  public static final String PARAM_SERVER = "server";
  public static final String PARAM_URL = "url";
  public static final String PARAM_USER = "username";
  public static final String PARAM_XLOGIN = "xLogin";
  /**
   * Held outside the JSON, so neither toString nor writeToParcel carries it.
   */
  private MediaResource fallBackResource = null;
  protected JSONObject json = new JSONObject();

  MediaResource(Parcel parcel)
  {
    loadJson(parcel.readString());
  }

  public MediaResource(String json)
  {
    loadJson(json);
  }

  /**
   * This constructor does not call afterLoad, so subclasses that need it call it themselves. The
   * caption is stored URL-decoded, so "Front+Door%21" becomes "Front Door!". If a put or the
   * decode fails, the JSON falls back to an empty object.
   */
  public MediaResource(String url, String port, String user, String pwd, String caption, String server, String xLogin)
  {
    try
    {
      this.json.put("url", url);
      this.json.put("port", port);
      this.json.put("username", user);
      this.json.put("password", pwd);
      putEncoded("caption", caption);
      this.json.put("server", server);
      this.json.put("xLogin", xLogin);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      this.json = new JSONObject();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      this.json = new JSONObject();
    }
  }

  /**
   * The passed object itself becomes the state and its caption is decoded in place, so the
   * caller's object changes too. The string constructor does not decode, so copying a resource
   * through toString does not decode the caption twice.
   */
  public MediaResource(JSONObject json)
  {
    this.json = json;
    try
    {
      decodeField("caption");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      this.json = new JSONObject();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      this.json = new JSONObject();
    }
    afterLoad();
  }

  /**
   * Unparseable text such as "{" leaves an empty JSON object, so every getter returns its default;
   * afterLoad still runs.
   */
  private void loadJson(String source)
  {
    try
    {
      this.json = new JSONObject(source);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      this.json = new JSONObject();
    }
    afterLoad();
  }

  /** Stores the URL-decoded value under the key, replacing any previous value. */
  private void putEncoded(String key, String value) throws UnsupportedEncodingException, JSONException
  {
    if (this.json.has(key)) {
      this.json.remove(key);
    }
    this.json.put(key, URLDecoder.decode(value, "UTF-8"));
  }

  /** URL-decodes the value stored under the key, if present. */
  private void decodeField(String key) throws UnsupportedEncodingException, JSONException
  {
    if (this.json.has(key)) {
      // The stored value must be a String for this cast; put then stores the decoded text under
      // the same key.
      String value = (String) this.json.remove(key);
      this.json.put(key, URLDecoder.decode(value, "UTF-8"));
    }
  }

  /** Hook called once the JSON has been loaded. */
  protected void afterLoad()
  {
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public String getCaption()
  {
    return this.json.optString("caption", "");
  }

  public MediaResource getFallBackResource()
  {
    return this.fallBackResource;
  }

  public String getPort()
  {
    return this.json.optString("port", "");
  }

  public String getPwd()
  {
    return this.json.optString("password", "");
  }

  public String getServer()
  {
    return this.json.optString("server", "");
  }

  public String getUrl()
  {
    return this.json.optString("url", "");
  }

  public String getUser()
  {
    return this.json.optString("username", "");
  }

  public String getXLogin()
  {
    return this.json.optString("xLogin", "");
  }

  /**
   * Setters store values as given, without the URL decoding that the constructors apply to the
   * caption.
   */
  public void setCaption(String caption)
          throws JSONException
  {
    this.json.put("caption", caption);
  }

  public void setFallBackResource(MediaResource fallBackResource)
  {
    this.fallBackResource = fallBackResource;
  }

  public void setPwd(String pwd)
          throws JSONException
  {
    this.json.put("password", pwd);
  }

  public void setUrl(String url)
          throws JSONException
  {
    this.json.put("url", url);
  }

  public void setUser(String user)
          throws JSONException
  {
    this.json.put("username", user);
  }

  public void setXLogin(String xLogin)
          throws JSONException
  {
    this.json.put("xLogin", xLogin);
  }

  @Override
  public String toString()
  {
    return this.json.toString();
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.json.toString());
  }
}
