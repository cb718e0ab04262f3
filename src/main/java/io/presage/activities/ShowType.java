/*
 * Display modes for the ad video; the tests show DIRECT is the default.
 */
package io.presage.activities;

enum ShowType {
	AUTO, MANUAL, DIRECT
}
