package com.melvanor.ultramixer.remoteapirest.elements;

/**
 * Implementation of the duration element
 */
public class Duration {
	
	private int hours;
	private int minutes;
	private int seconds;

	/**
	 * Both patterns must match the whole string. Each field is exactly two digits with no range
	 * check, so "75:90" is accepted.
	 */
	private static String MINUTES_SECONDS = "\\d{2}:\\d{2}";
	private static String HOURS_MINUTES_SECONDS = "\\d{2}:\\d{2}:\\d{2}";
	
	/**
	 * Constructors 
	 */
	public Duration(){
		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;
	}
	
	public Duration(int hours, int minutes, int seconds){
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}
	
	/**
	 * Input in neither format leaves all fields at 0, including the empty string. A null string
	 * throws NullPointerException. Parsed values are stored without carrying, so "00:75" keeps 75
	 * seconds.
	 */
	public Duration(String duration){
		//Divide duration string in hours, minutes and seconds
		if(duration.matches(MINUTES_SECONDS)){
			// The offsets skip the colon at index 2, and the one at index 5 below.
			this.minutes = Integer.parseInt(duration.substring(0, 2));
			this.seconds = Integer.parseInt(duration.substring(3, 5));		
		}else if(duration.matches(HOURS_MINUTES_SECONDS)){
			this.hours = Integer.parseInt(duration.substring(0, 2));
			this.minutes = Integer.parseInt(duration.substring(3, 5));
			this.seconds = Integer.parseInt(duration.substring(6, 8));
		}
	}
	
	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}	
	
	/**
	 * Sums the hours minutes and seconds from a given duration
	 * @param duration 
	 */
	public void addDuration(Duration duration){
		// Each add carries its overflow into the next larger unit as it goes, so hours can grow
		// without bound.
		this.addHours(duration.getHours());
		this.addMinutes(duration.getMinutes());
		this.addSeconds(duration.getSeconds());
	}
	
	/**
	 * Subtracts the hours minutes and seconds from a given duration
	 * @param duration 
	 */
	public void subtractDuration(Duration duration){
		this.subtractHours(duration.getHours());
		this.subtractMinutes(duration.getMinutes());
		this.subtractSeconds(duration.getSeconds());
	}
	
	/**
	 * Sums the hours minutes and seconds from a given duration (in String format: "hh:mm:ss" or "mm:ss")
	 * @param duration
	 * @throws InvalidDurationException 
	 */
	public void addDuration(String duration) throws InvalidDurationException{
		//Over minutes and seconds
		if(duration.matches(MINUTES_SECONDS)){
			// Unlike the constructor, these values go through addMinutes and addSeconds, so
			// out-of-range fields carry: "00:75" adds 1 minute and 15 seconds.
			int minutes = Integer.parseInt(duration.substring(0, 2));
			int seconds = Integer.parseInt(duration.substring(3, 5));
			
			//Sum to the actual Duration
			this.addMinutes(minutes);
			this.addSeconds(seconds);
		//Over hours, minutes and seconds	
		}else if(duration.matches(HOURS_MINUTES_SECONDS)){
			int hours = Integer.parseInt(duration.substring(0, 2));
			int minutes = Integer.parseInt(duration.substring(3, 5));
			int seconds = Integer.parseInt(duration.substring(6, 8));
			
			//Sum to the actual Duration
			this.addHours(hours);
			this.addMinutes(minutes);
			this.addSeconds(seconds);			
		}else{
			throw new InvalidDurationException();
		}			
	}
	
	/**
	 * Subtracts the hours minutes and seconds from a given duration (in String format: "hh:mm:ss" or "mm:ss")
	 * @param duration
	 * @throws InvalidDurationException 
	 */
	public void subtractDuration(String duration) throws InvalidDurationException{
		//Over minutes and seconds
		if(duration.matches(MINUTES_SECONDS)){
			int minutes = Integer.parseInt(duration.substring(0, 2));
			int seconds = Integer.parseInt(duration.substring(3, 5));
			
			//Subtract to the actual Duration
			this.subtractMinutes(minutes);
			this.subtractSeconds(seconds);
		//Over hours, minutes and seconds	
		}else if(duration.matches(HOURS_MINUTES_SECONDS)){
			int hours = Integer.parseInt(duration.substring(0, 2));
			int minutes = Integer.parseInt(duration.substring(3, 5));
			int seconds = Integer.parseInt(duration.substring(6, 8));
			
			//Subtract to the actual Duration
			this.subtractHours(hours);
			this.subtractMinutes(minutes);
			this.subtractSeconds(seconds);			
		}else{
			throw new InvalidDurationException();
		}		
	}
	
	/**
	 * Sums hours 
	 * @param hours
	 */
	public void addHours(int hours){
		this.hours = this.hours + hours;
	}
	
	/**
	 * Subtracts hours
	 * @param hours
	 */
	public void subtractHours(int hours){
		this.hours = this.hours - hours;
	}
	
	/**
	 * Sums minutes
	 * Transform each 60 minutes in 1 hour
	 * @param minutes
	 */
	public void addMinutes(int minutes){
		// Whole hours are folded out of the argument first, then carried again if the sum with the
		// stored minutes passes 59. Example: 50 stored plus 130 gives 2 hours and 10, then 60
		// becomes 1 more hour and 0 minutes.
		if(minutes > 59){
			int hours = minutes / 60;
			minutes = minutes % 60;
			
			this.addHours(hours);
		}
		
		int newMinutes = this.minutes + minutes;		
		
		if(newMinutes > 59){
			int hours = newMinutes / 60;
			newMinutes = newMinutes % 60;
			
			this.addHours(hours);
		}		
		this.minutes = newMinutes;
	}
	
	/**
	 * Subtracts minutes
	 * @param minutes
	 */
	public void subtractMinutes(int minutes){
		// The mirror of addMinutes: whole hours are folded out of the argument first, then hours
		// are borrowed if the difference with the stored minutes goes below zero.
		if(minutes > 59){
			int hours = minutes / 60;
			minutes = minutes % 60;
			
			this.subtractHours(hours);
		}
		
		int newMinutes = this.minutes - minutes;
		
		if(newMinutes < 0){
			int hours = (59 - newMinutes) / 60;
			newMinutes = newMinutes + hours * 60;
			
			this.subtractHours(hours);
		}
		this.minutes = newMinutes;
	}
	
	/**
	 * Sums seconds
	 * Transform each 60 seconds in 1 minute
	 * @param seconds
	 */
	public void addSeconds(int seconds){
		// This uses the same two-stage carry into minutes. Example: 45 stored plus 75 gives 1
		// minute and 15, then 60 becomes 1 more minute and 0 seconds.
		if(seconds > 59){
			int minutes = seconds / 60;
			seconds = seconds % 60;
			
			this.addMinutes(minutes);
		}
		
		int newSeconds = this.seconds + seconds;
		
		if(newSeconds > 59){
			int minutes = newSeconds / 60;
			newSeconds = newSeconds % 60;
			
			this.addMinutes(minutes);
		}
		
		this.seconds = newSeconds;		
	}
	
	/**
	 * Subtracts seconds 
	 * @param seconds
	 */
	public void subtractSeconds(int seconds){
		// The same two stages as subtractMinutes, borrowing minutes.
		if(seconds > 59){
			int minutes = seconds / 60;
			seconds = seconds % 60;
			
			this.subtractMinutes(minutes);
		}
		
		int newSeconds = this.seconds - seconds;
		
		if(newSeconds < 0){
			int minutes = (59 - newSeconds) / 60;
			newSeconds = newSeconds + minutes * 60;
			
			this.subtractMinutes(minutes);
		}
		
		this.seconds = newSeconds;
	}
	
	/**
	 * Obtains a String representation of the Duration with a "hh:mm:ss" format
	 */
	@Override
	public String toString(){
		// Each field is zero-padded to at least two digits, and hours of 100 or more print in
		// full.
		String duration = "";
		
		//Add hours to the string
		if(this.hours < 10){
			duration = duration + "0";
		}
		
		duration = duration + this.hours + ":";
		
		//Add minutes to the string
		if(this.minutes < 10){
			duration = duration + "0";
		}
		
		duration = duration + this.minutes + ":";
		
		//Add seconds to the string
		if(this.seconds < 10){
			duration = duration + "0";
		}
		
		duration = duration + this.seconds;
		
		return duration;
	}
}
