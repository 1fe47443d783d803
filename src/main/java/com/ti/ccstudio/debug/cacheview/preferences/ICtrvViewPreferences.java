package com.ti.ccstudio.debug.cacheview.preferences;

/**
 * Marks a view whose display can be configured through the cache view
 * preferences. It declares no methods yet.
 */
public interface ICtrvViewPreferences
{
}
