/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.renvibex.androidapp.broadcastReceiver;

public class NetworkConnectChangedReceiver
{
}
