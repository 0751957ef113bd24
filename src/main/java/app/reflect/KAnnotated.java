/*
 * Interface giving access to a list of annotations; KClassifier, KMember and KCallable build on
 * it.
 */
package app.reflect;

import java.util.List;

public interface KAnnotated {
    List getAnnotations();
}
