/*
 * Collects the string keys under which user profile, location, ride search and luggage values are
 * stored and read back, so that every writer and reader uses one spelling. Changing a key's text
 * orphans data already saved under the old string.
 */
package telreren.epfo.pf.utils;

public class SpKey {
  /**
   * These are mutable statics, not constants, so reassigning one anywhere changes the key for
   * every later reader.
   */
  public static String
      FIRST_NAME = "firstName",
      LastName = "lastName";

  public static String isFirstTime = "FIRST_TIME";
  public static String isNewAdded = "isNewAdded";
  public static String UID = "uid";
  public static String EMAIL = "email";
  public static String MOBILE = "mobile";
  public static String WALLET = "wallet";
  public static String PushData = "pushData";
  public static String ImageUrl = "url";
  public static String DeviceToken = "token";
  public static String DestinationLat = "toLat";
  public static String DestinationLng = "toLng";
  public static String Gender = "gender";
  public static String GenderPreference = "genderPref";
  public static String HaveRide = "haveRide";
  public static String Lat = "lat";
  public static String LatLng = "latlng";
  public static String Lng = "lng";
  /**
   * The key strings are case sensitive, so "Luggage" here and "isLuggage" below are distinct
   * entries.
   */
  public static String Luggage = "Luggage";
  public static String NeedRide = "needRide";
  public static String Place = "place";
  public static String RideDate = "rideDate";
  public static String RideTime = "rideTime";
  public static String SearchType = "searchType";
  public static String SourceLat = "fromLat";
  public static String SourceLng = "fromLng";
  public static String TotalOtherMsgCount = "otherMsgCount";
  public static String isHandBag = "isHandBag";
  public static String isIntercity = "isIntercity";
  public static String isLogged = "isLogged";
  public static String isLuggage = "isLuggage";
  public static String isPragnent = "isPragnent";
  public static String isShoulderBag = "isShoulderBag";
  public static String isSuitcase = "isSuitcase";
  public static String isTrolleyBag = "isTrolleyBag";
  public static String sid = "sid";

}
