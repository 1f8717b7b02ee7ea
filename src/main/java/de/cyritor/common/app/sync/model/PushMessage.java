/*
 * Empty base type for push messages; Serialization picks the concrete subtype from a type tag.
 */
package de.cyritor.common.app.sync.model;

public class PushMessage {

}
