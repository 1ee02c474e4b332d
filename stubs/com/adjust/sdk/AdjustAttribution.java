// Stand-in for the Adjust SDK's AdjustAttribution: where an install came from.
package com.adjust.sdk;

public class AdjustAttribution {
}
