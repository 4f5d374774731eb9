package app.resources;

// Resource id constants, grouped in nested holder classes.
public final class ResourceIds {
  public static final class Attrs {
    /**
     * Private constructors keep these holders uninstantiable.
     */
    private Attrs() {
    }
  }

  public static final class IdConstants {
    /**
     * Values run consecutively, 0x7f150001 through 0x7f150005, each distinct.
     */
    public static final int firstId = 0x7f150001;

    public static final int secondId = 0x7f150002;

    public static final int thirdId = 0x7f150003;

    public static final int fourthId = 0x7f150004;

    public static final int fifthId = 0x7f150005;

    private IdConstants() {
    }
  }
}
