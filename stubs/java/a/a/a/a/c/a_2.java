// Stand-in for the obfuscated in-house player SDK (a.a.a.a.c.a_2): the document page view type.
package a.a.a.a.c;

public interface a_2 {
}
