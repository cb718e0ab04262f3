package com.midevik.kick.challenge;

import io.presage.utils.IADHanlder;

public interface WHandler extends IADHanlder {
}
