/*
 * Adds to Event the two application-level setup hooks that each tracking platform implements.
 */
package com.u17173.game.operation.event;

import android.app.Application;

public interface TrackPlatform extends Event {
	
	void init(Application application);

	void onPermissionInit(Application application);
}
