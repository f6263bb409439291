/*
 * Turns a raw timestamp and timezone value into a Date.
 */
package com.garterel.solarwinds.Configuration;

import java.util.Date;

public interface ITimeHandler {
	Date getDate(Object timestamp, Object timezone);
}
