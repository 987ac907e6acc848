// Stand-in for Audience Network's Ad (no ad server here).
package com.facebook.ads;

public interface Ad {
}
