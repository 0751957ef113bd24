/*
 * Presents a regex match's groups as a read-only collection. size counts group 0, the whole match,
 * plus every capturing group. get builds a MatchGroup with an inclusive IntRange. iterator takes a
 * snapshot list, nulls included.
 */
package kotlin.text;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;

// The groups of a regular-expression match, read through the match (Ϳ) that owns them.
public final class MatcherGroups extends AbstractCollection<MatchGroup> implements MatchGroupCollection {
   public final Object Ϳ;

   public MatcherGroups(Object match) {
      this.Ϳ = match;
   }

   private Matcher matcher() {
      return (Matcher) ((app.ads.AdHelper) this.Ϳ).second;
   }

   @Override
   public int size() {
      return matcher().groupCount() + 1;
   }

   /** The group at index, or null when it took no part in the match. */
   @Override
   public MatchGroup get(int index) {
      Matcher matcher = matcher();
      int start = matcher.start(index);
      if (start < 0) {
         return null;
      }
      // Matcher.end is exclusive, so one is subtracted: start 2 and end 5 give IntRange(2, 4).
      return new MatchGroup(matcher.group(index), new IntRange(start, matcher.end(index) - 1));
   }

   @Override
   public Iterator<MatchGroup> iterator() {
      ArrayList<MatchGroup> groups = new ArrayList<>();
      for (int i = 0; i < size(); i++) {
         groups.add(get(i));
      }
      return groups.iterator();
   }
}
