package com.obbefen.pro3200.event;

/**
 * EventBus alart of refresh
 */

public class NotifyRefreshEvent {
  /**
   * Carries no fields; subscribers react to the event type alone.
   */
  public NotifyRefreshEvent() {
    super();
  }
}
