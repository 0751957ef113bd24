/*
 * A raw List type that is also a Marker and adds no members of its own.
 */
package data.list;

import java.util.List;

import markers.Marker;

public interface MediaList extends List, Marker {

}
