/*
 * Casts its argument to Map.Entry and returns what the nested isShareLimitReachedEntry helper
 * gives for that entry.
 */
package com.jallevo.pass;

import java.util.Map;

import unnamed.FlowFactory;

public final class MapEntryMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return ShareScreensKt$addCreateEntryShareScreenNavigation$3$5$1$1$1.isShareLimitReachedEntry((Map.Entry) obj);
    }
}
