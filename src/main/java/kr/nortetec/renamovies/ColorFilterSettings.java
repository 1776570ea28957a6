/*
 * Holds one color filter, either curve points (type 0) or a three-row, four-value channel mix
 * (type 1), plus a vignette divisor. toFilterString turns it into a filter-graph string with
 * curves or colorchannelmixer and an optional vignette, scaling the stored integers to two-decimal
 * fractions. toJson and parseJson round-trip the same fields for storage under matching keys.
 * toString gives a readable form using the raw integers.
 */
package kr.nortetec.renamovies;

import java.util.ArrayList;
import java.util.Locale;

import net.cyritra.libs.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorFilterSettings {
	/**
	 * Any value other than 0 or 1 makes toFilterString return an empty string.
	 */
	public int type = 0;		// 0 : curve, 1: colorchannel mix
	/**
	 * Each curve is a flat list x0, y0, x1, y1 and so on, in 0 to 255 units. Output divides by
	 * 255, so 255 becomes 1.00 and 128 becomes 0.50.
	 */
	public ArrayList<Integer> masterCurve = null;
	public ArrayList<Integer> redCurve = null;
	public ArrayList<Integer> greenCurve = null;
	public ArrayList<Integer> blueCurve = null;
	public int vignette = 0;		// 0 : none
	/**
	 * Four integers per output channel. toFilterString multiplies each by 0.005, so 100 becomes
	 * 0.50 and 200 becomes 1.00.
	 */
	public int[] redChannel = new int[4];
	public int[] greenChannel = new int[4];
	public int[] blueChannel = new int[4];
	
	/**
	 * Starts with empty curves and channel arrays of [100, 0, 0, 0]. Each new filter therefore has
	 * a non-zero first value in every channel row.
	 */
	public ColorFilterSettings() {
		masterCurve = new ArrayList<Integer>();
		redCurve = new ArrayList<Integer>();
		greenCurve = new ArrayList<Integer>();
		blueCurve = new ArrayList<Integer>();
		redChannel[0] = 100;
		greenChannel[0] = 100;
		blueChannel[0] = 100;
	}
	
	/**
	 * Builds the string that ApplyFilterClickListener's applyFilter call consumes. For example, a
	 * masterCurve of [0, 0, 255, 255] with vignette 4 gives curves=master='0.00/0.00
	 * 1.00/1.00',vignette=PI/4. Values are formatted with Locale.US so the decimal separator is
	 * always a dot.
	 */
	public String toFilterString() {
		String filterString = "";
		
		if (type == 0) {
			// curve type
			boolean hasElement = false;
			// If all four curves are empty, the result is just curves= plus any vignette part.
			filterString = "curves=";
			
			if (masterCurve.size() > 0) {
				filterString += "master='";
				
				// Integer division pairs up the entries, so an unpaired last value in an
				// odd-length list is dropped. Pairs are joined by single spaces.
				for (int i = 0; i < masterCurve.size() / 2; i++) {
					filterString += String.format(Locale.US, "%.2f/%.2f", 
														masterCurve.get(i * 2) * 0.003921569f, 
														masterCurve.get(i * 2 + 1) * 0.003921569f);
					if (i < (masterCurve.size() / 2) - 1) {
						filterString += " ";
					}
				}
				
				filterString += "'";
				hasElement = true;
			}
			
			if (redCurve.size() > 0) {
				// hasElement adds a colon only between channels that are present. For example, red
				// and blue alone give r='...':b='...'. Blue is last, so it does not need to set
				// the flag.
				filterString += ((hasElement == true) ? ":" : "")	+
								"r='";
				for (int i = 0; i < redCurve.size() / 2; i++) {
					filterString += String.format(Locale.US, "%.2f/%.2f", 
													redCurve.get(i * 2) * 0.003921569f, 
													redCurve.get(i * 2 + 1) * 0.003921569f);
					if (i < (redCurve.size() / 2) - 1) {
						filterString += " ";
					}
				}
				
				filterString += "'";
				hasElement = true;
			}
			
			if (greenCurve.size() > 0) {
				filterString += ((hasElement == true) ? ":" : "")	+
								"g='";
				for (int i = 0; i < greenCurve.size() / 2; i++) {
					filterString += String.format(Locale.US, "%.2f/%.2f", 
													greenCurve.get(i * 2) * 0.003921569f, 
													greenCurve.get(i * 2 + 1) * 0.003921569f);
					if (i < (greenCurve.size() / 2) - 1) {
						filterString += " ";
					}
				}
				
				filterString += "'";
				hasElement = true;
			}
			
			if (blueCurve.size() > 0) {
				filterString += ((hasElement == true) ? ":" : "")	+
								"b='";
				for (int i = 0; i < blueCurve.size() / 2; i++) {
					filterString += String.format(Locale.US, "%.2f/%.2f", 
													blueCurve.get(i * 2) * 0.003921569f, 
													blueCurve.get(i * 2 + 1) * 0.003921569f);
					if (i < (blueCurve.size() / 2) - 1) {
						filterString += " ";
					}
				}
				filterString += "'";
			}
			
			// vignette setting
			if (vignette > 0) {
				// The comma starts a second filter in the chain, and the vignette angle is PI
				// divided by the stored integer.
				filterString += ",vignette=" + "PI/" + vignette;
			}
		} else if (type == 1) {
			// color channel mix
			filterString = "colorchannelmixer=";
			// Emits twelve values, the red row, then green, then blue. The default arrays give
			// 0.50:0.00:0.00:0.00:0.50:0.00:0.00:0.00:0.50:0.00:0.00:0.00.
			filterString += String.format(Locale.US, "%.2f:%.2f:%.2f:%.2f", 
					redChannel[0] * 0.005f, redChannel[1] * 0.005f, redChannel[2] * 0.005f, redChannel[3] * 0.005f);
			filterString += String.format(Locale.US, ":%.2f:%.2f:%.2f:%.2f", 
					greenChannel[0] * 0.005f, greenChannel[1] * 0.005f, greenChannel[2] * 0.005f, greenChannel[3] * 0.005f);
			filterString += String.format(Locale.US, ":%.2f:%.2f:%.2f:%.2f", 
					blueChannel[0] * 0.005f, blueChannel[1] * 0.005f, blueChannel[2] * 0.005f, blueChannel[3] * 0.005f);
			
			// vignette setting
			if (vignette > 0) {
				filterString += ",vignette=" + "PI/" + vignette;
			}
		}
		return filterString;
	}
	
	/**
	 * Fills this object from a toJson string. Each array has its own try, so a missing key leaves
	 * that field as it was. An empty array also leaves the field unchanged rather than clearing
	 * it. Bad JSON or a missing type or vignette key is logged, and fields already set keep their
	 * new values. The method returns false on every path.
	 */
	public boolean parseJson(String json) {
		try {
			JSONObject jsonFilter = new JSONObject(json);
			type = jsonFilter.getInt("type");
			if (type == 0) {
				// Curve 세팅
				try {
					JSONArray curve_master = jsonFilter.getJSONArray("curve_master");
					if (curve_master.length() > 0) {
						// Replaces the list with a new one instead of clearing the existing one,
						// so a caller holding the old list object does not see the new points.
						masterCurve = new ArrayList<Integer>();
						for (int i = 0; i < curve_master.length(); i++) {
							masterCurve.add(curve_master.getInt(i));
						}
					}
				} catch (Exception e) {
					
				}

				try {
					JSONArray curve_red = jsonFilter.getJSONArray("curve_red");
					if (curve_red.length() > 0) {
						redCurve = new ArrayList<Integer>();
						for (int i = 0; i < curve_red.length(); i++) {
							redCurve.add(curve_red.getInt(i));
						}
					}
				} catch (Exception e) {
					
				}

				try {
					JSONArray curve_green = jsonFilter.getJSONArray("curve_green");
					if (curve_green.length() > 0) {
						greenCurve = new ArrayList<Integer>();
						for (int i = 0; i < curve_green.length(); i++) {
							greenCurve.add(curve_green.getInt(i));
						}
					}
				} catch (Exception e) {
					
				}
				
				try {
					JSONArray curve_blue = jsonFilter.getJSONArray("curve_blue");
					if (curve_blue.length() > 0) {
						blueCurve = new ArrayList<Integer>();
						for (int i = 0; i < curve_blue.length(); i++) {
							blueCurve.add(curve_blue.getInt(i));
						}
					}
				} catch (Exception e) {
					
				}
			} else if (type == 1) {
				// Channel Mix 세팅
				try {
					JSONArray channel_red = jsonFilter.getJSONArray("channel_red");
					if (channel_red.length() > 0) {
						for (int i = 0; i < channel_red.length(); i++) {
							// Writes in place. An array longer than four throws inside this try
							// after the first four values are stored, and the exception is
							// swallowed.
							redChannel[i] = channel_red.getInt(i);
						}
					}
				} catch (Exception e) {
					
				}

				try {
					JSONArray channel_green = jsonFilter.getJSONArray("channel_green");
					if (channel_green.length() > 0) {
						for (int i = 0; i < channel_green.length(); i++) {
							greenChannel[i] = channel_green.getInt(i);
						}
					}
				} catch (Exception e) {
					
				}

				try {
					JSONArray channel_blue = jsonFilter.getJSONArray("channel_blue");
					if (channel_blue.length() > 0) {
						for (int i = 0; i < channel_blue.length(); i++) {
							blueChannel[i] = channel_blue.getInt(i);
						}
					}
				} catch (Exception e) {
					
				}
			}

			// Read after the type-specific data, so curves or channels are already loaded if only
			// this key is missing.
			vignette = jsonFilter.getInt("vignette");
		} catch (Exception e) {
			Logger.error("FilterSample", "parseJsonString parse exception : " + e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * Builds the JSON by hand, with key names matching parseJson. Type 0 writes all four curve
	 * arrays even when they are empty, so a new filter yields
	 * {"type":0,"curve_master":[],"curve_red":[],"curve_green":[],"curve_blue":[],"vignette":0}.
	 * Type 1 writes all four integers of each channel.
	 */
	public String toJson() {
		String json = "{";
		json += "\"type\":" + type + ",";
		
		if (type == 0) {
			// curve type
			json += "\"curve_master\":[";
			if (masterCurve.size() > 0) {
				for (int i = 0; i < masterCurve.size(); i++) {
					json += String.format("%d", masterCurve.get(i));
					if (i < (masterCurve.size()-1)) {
						json += ",";
					}
				}
			}
			json += "],";
			
			json += "\"curve_red\":[";
			if (redCurve.size() > 0) {
				for (int i = 0; i < redCurve.size(); i++) {
					json += String.format("%d", redCurve.get(i));
					if (i < (redCurve.size()-1)) {
						json += ",";
					}
				}
			}
			json += "],";
			
			json += "\"curve_green\":[";
			if (greenCurve.size() > 0) {
				for (int i = 0; i < greenCurve.size(); i++) {
					json += String.format("%d", greenCurve.get(i));
					if (i < (greenCurve.size()-1)) {
						json += ",";
					}
				}
			}
			json += "],";
			
			json += "\"curve_blue\":[";
			if (blueCurve.size() > 0) {
				for (int i = 0; i < blueCurve.size(); i++) {
					json += String.format("%d", blueCurve.get(i));
					if (i < (blueCurve.size()-1)) {
						json += ",";
					}
				}
			}
			json += "],";
			
			json += "\"vignette\":" + vignette;
		} else if (type == 1) {
			// color channel mix
			json += "\"channel_red\":[";
			if (redChannel != null) {
				for (int i = 0; i < redChannel.length; i++) {
					json += String.format("%d", redChannel[i]);
					if (i < (redChannel.length-1)) {
						json += ",";
					}
				}
			}
			json += "],";
			
			json += "\"channel_green\":[";
			if (greenChannel != null) {
				for (int i = 0; i < greenChannel.length; i++) {
					json += String.format("%d", greenChannel[i]);
					if (i < (greenChannel.length-1)) {
						json += ",";
					}
				}
			}
			json += "],";
			
			json += "\"channel_blue\":[";
			if (blueChannel != null) {
				for (int i = 0; i < blueChannel.length; i++) {
					json += String.format("%d", blueChannel[i]);
					if (i < (blueChannel.length-1)) {
						json += ",";
					}
				}
			}
			json += "],";
			
			json += "\"vignette\":" + vignette;
		}
		json += "}";

		return json;
	}
	
	/**
	 * Uses raw stored integers without scaling. For example, a master curve of [0, 0, 255, 255]
	 * prints as master : 0/0 255/255 followed by vignette : none when vignette is 0.
	 */
	@Override
	public String toString() {
		String toString = "";
		if (type == 0) {
			// curve type
			toString = "Curve : \n";
			
			if (masterCurve.size() > 0) {
				toString += "master : ";
				for (int i = 0; i < masterCurve.size() / 2; i++) {
					toString += String.format("%d/%d ", 
													masterCurve.get(i * 2), 
													masterCurve.get(i * 2 + 1));
				}
				toString += "\n";
			}
			
			if (redCurve.size() > 0) {
				toString += "r : ";
				for (int i = 0; i < redCurve.size() / 2; i++) {
					toString += String.format("%d/%d ", 
							redCurve.get(i * 2), 
							redCurve.get(i * 2 + 1));
				}
				toString += "\n";
			}
			
			if (greenCurve.size() > 0) {
				toString += "g : ";
				for (int i = 0; i < greenCurve.size() / 2; i++) {
					toString += String.format("%d/%d ", 
							greenCurve.get(i * 2), 
							greenCurve.get(i * 2 + 1));
				}
				toString += "\n";
			}
			
			if (blueCurve.size() > 0) {
				toString += "b : ";
				for (int i = 0; i < blueCurve.size() / 2; i++) {
					toString += String.format("%d/%d ", 
							blueCurve.get(i * 2), 
							blueCurve.get(i * 2 + 1));
				}
				toString += "\n";
			}
			
			// vignette setting
			if (vignette > 0) {
				toString += "vignette : " + "PI/" + vignette;
			} else {
				toString += "vignette : none";
			}
			
		} else if (type == 1) {
			// color channel mix
			toString = "ChannelMix : \n";
			// Reads indices 0 to 3 directly, matching the fixed array size of four.
			toString += "red   : " + String.format("%d : %d : %d : %d", 
					redChannel[0], redChannel[1], redChannel[2], redChannel[3]) + "\n";
			toString += "green : " + String.format("%d : %d : %d : %d", 
					greenChannel[0], greenChannel[1], greenChannel[2], greenChannel[3]) + "\n";
			toString += "blue  : " + String.format("%d : %d : %d : %d", 
					blueChannel[0], blueChannel[1], blueChannel[2], blueChannel[3]) + "\n";
			
			// vignette setting
			if (vignette > 0) {
				toString += "vignette : " + "PI/" + vignette;
			} else {
				toString += "vignette : none";
			}
		}
		return toString;
	}
}
