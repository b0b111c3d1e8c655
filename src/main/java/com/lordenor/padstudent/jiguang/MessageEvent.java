package com.lordenor.padstudent.jiguang;

/**
 * EventBus event meaning "a new message arrived". It carries nothing: the home page only
 * refreshes its unread count when it receives one.
 */
public class MessageEvent {

}
