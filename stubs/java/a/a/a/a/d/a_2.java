// Stand-in for the obfuscated in-house player SDK (a.a.a.a.d.a_2): the player presenter type.
package a.a.a.a.d;

public interface a_2 {
}
