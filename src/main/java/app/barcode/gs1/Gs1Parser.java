/*
 * Decodes a compact string encoding of a tree into a map from key to SeparatorType. parse calls
 * parseSegment once per top-level node; parseSegment reads one node's text, records its key,
 * recurses into its children and returns how many characters it consumed.
 */
package app.barcode.gs1;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Queues;

import java.util.ArrayDeque;

public abstract class Gs1Parser {
 public static final Joiner joiner = Joiner.on("");
 
 public static ImmutableMap<String, SeparatorType> parse(String input) {
  ImmutableMap.Builder<String, SeparatorType> immutableBuilder = ImmutableMap.builder();
  int inputLength = input.length();
  int position = 0;
  while(position < inputLength) {
   // Each top-level node starts with an empty stack, so its keys never carry text from an earlier
   // sibling.
   position += Gs1Parser.parseSegment(Queues.newArrayDeque(), input, position, immutableBuilder);
  }

  // buildOrThrow throws IllegalArgumentException if a key was put twice; empty input yields an
  // empty map.
  return immutableBuilder.buildOrThrow();
 }

 public static int parseSegment(ArrayDeque<CharSequence> segmentQueue, 
										String input, 
										int start, 
										ImmutableMap.Builder<String, SeparatorType> builder) {
  int sourceLength = input.length();
  int currentCharIndex;
  char currentChar = 0;
  
  // Scan until one of the separator characters is found or the end of the input is reached
  for(currentCharIndex = start; currentCharIndex < sourceLength; ++currentCharIndex) {
   currentChar = input.charAt(currentCharIndex);
   if(currentChar == 38 
				|| currentChar == 63 || currentChar == 33
				|| currentChar == 58 || currentChar == 44) {
    break;
   }
  }

  // Segments are stored reversed; the joined stack forms the key of this node
  segmentQueue.push(new StringBuilder(input.subSequence(start, currentCharIndex)).reverse());
  
  // Only codes 33, 63, 58 and 44 record a key; 38 opens children without one, and an empty key is
  // skipped.
  if(currentChar == 33 || currentChar == 63 || currentChar == 58 || currentChar == 44) {
   // The stack iterates newest first, so a key is the reversed path text: parent ab with child c
   // gives keys ba and cba.
   String joinedSegments = Gs1Parser.joiner.join(((Iterable)segmentQueue));
   if(joinedSegments.length() <= 0) {
   }
   else {
    builder.put(joinedSegments, SeparatorType.fromCode(currentChar));
   }
  }

  ++currentCharIndex;
  // After 63 or 44 the node has no children; after 38, 33 or 58 the following nodes are its
  // children until a 63 or 44 closes the list.
  if(currentChar != 63 && currentChar != 44) {
   while(currentCharIndex < sourceLength) {
    currentCharIndex += Gs1Parser.parseSegment(segmentQueue, input, currentCharIndex, builder);
    char nextChar = input.charAt(currentCharIndex);
    if(nextChar != 63 && nextChar != 44) {
    }
    else {
     ++currentCharIndex;
     break;
    }
   }
  }

  segmentQueue.pop();
  return currentCharIndex - start;
 }
}
