// Stand-in for the obfuscated in-house player SDK (a.a.a.a.c.c): the media player view type.
package a.a.a.a.c;

public interface c {
}
