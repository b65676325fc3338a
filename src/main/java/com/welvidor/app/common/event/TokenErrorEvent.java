/*
 * Empty class; TokenInterceptor posts an instance to the default EventBus whenever a response
 * comes back with HTTP 401.
 */
package com.welvidor.app.common.event;

public class TokenErrorEvent {
}
