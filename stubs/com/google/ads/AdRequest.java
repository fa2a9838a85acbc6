// Stand-in for the old AdMob AdRequest: an empty request (the stand-in AdView loads nothing).
package com.google.ads;

public class AdRequest
{
}
