/*
 * Empty subclass that adds no behaviour to UnityPlayerNativeActivity.
 */
package com.valvivik.tthlxm;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
