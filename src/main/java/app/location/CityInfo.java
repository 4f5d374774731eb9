/*
 * Plain data holder that pairs a city name and code with a list of LocationFilePo records. The
 * setter stores the given list reference and the getter returns that same list.
 */
package app.location;

import com.mx.brivotor.db.lbs.location.LocationFilePo;

import java.util.List;

public class CityInfo {
	private String cityName;
	private String cityCode;
	private List<LocationFilePo> locationFilePos;
	
	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public List<LocationFilePo> getLocationFilePos() {
		return locationFilePos;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLocationFilePos(List<LocationFilePo> locationFilePos) {
		this.locationFilePos = locationFilePos;
	}
	
	

}
