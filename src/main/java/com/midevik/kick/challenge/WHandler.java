/*
 * Reuses IADHandler under this package without adding any members.
 */
package com.midevik.kick.challenge;

import io.presage.utils.IADHandler;

public interface WHandler extends IADHandler {
}
