/*
 * Queries LocationManager about the GPS and network providers. getStatus reports whether a given
 * provider is enabled, and the isExist methods report whether querying a provider succeeds at all.
 */
package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.location.LocationManager;

/**
 * Class for location provider controls
 */
public class LocationDevice {

   	public static String providerGPS = LocationManager.GPS_PROVIDER;
    
    public static String providerNETWORK = LocationManager.NETWORK_PROVIDER;

	
	private LocationManager locationManager;
	
	private final Context mContext;
	

    /**
	 * @param context
	 */
	public LocationDevice(Context context) {                                   
		mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
    

	
	public boolean getStatus(String provider) {
        boolean status = false;        
        try{
        	// Any exception from the query, such as one for an unknown provider, is swallowed and
        	// reported as false.
        	status = locationManager.isProviderEnabled(provider);
        }catch (Exception e) { }
        return status;
    }
	
	/** The provider exists if querying it does not throw */
	public boolean isExistGPS(){
        boolean status = false;
        try         		
        {
        	// The enabled value is discarded; only whether the call throws decides the result.
        	locationManager.isProviderEnabled(providerGPS);
        	status = true;
        }catch (Exception e) {
        	status = false;
		}         	
        return status;
    }
	
	/** The provider exists if querying it does not throw */
	public boolean isExistNetwork(){
        boolean status = false;
        try         		
        {
        	locationManager.isProviderEnabled(providerNETWORK);
        	status = true;
        }catch (Exception e) {
        	status = false;
		}         	
        return status;
    }

}
