// Stand-in for Realm's RealmList: a list field of an entity, stored with its object.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
