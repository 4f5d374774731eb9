/*
 * Holds the EXIF attribute names as constants, passed to ExifInterface.getAttribute by name. The
 * strings must match the names ExifInterface uses exactly, including case, or getAttribute returns
 * null. ExifHelper reads the date, camera-setting and GPS constants near the top; the rest are
 * only declared here. Some constants share a value: TAG_ISO_SPEED matches TAG_ISO_SPEED_RATINGS,
 * TAG_APERTURE matches TAG_F_NUMBER, and the two SubSecTimeOriginal and SubSecTimeDigitized pairs
 * match each other.
 */
package exif;

/**
 * EXIF attribute tag names.
 */
@SuppressWarnings("unused")
public class ExifTags {

    /**
     * The value has the form "yyyy:MM:dd HH:mm:ss", which is the pattern ExifHelper parses into
     * epoch milliseconds.
     */
    public static final String TAG_DATETIME = "DateTime";   //照片时间
    /**
     * The stored value is a duration in seconds; ExifHelper.readPicExif rewrites it into the 1/n
     * or Ns form through ExposureTimeFormatter.
     */
    public static final String TAG_EXPOSURE_TIME = "ExposureTime";  //曝光时间
    /**
     * A numeric bit field that records whether the flash fired and in which mode; it is kept as a
     * raw string.
     */
    public static final String TAG_FLASH = "Flash";     //闪光灯
    /**
     * A lens focal length in millimetres, returned by ExifInterface as a rational string.
     */
    public static final String TAG_FOCAL_LENGTH = "FocalLength";   //焦距
    /**
     * "Length" here means the image height in pixels, matching the Chinese note.
     */
    public static final String TAG_IMAGE_LENGTH = "ImageLength";     //图片高度
    public static final String TAG_IMAGE_WIDTH = "ImageWidth";      //图片宽度
    /**
     * Make and Model are free text written by the camera and may be missing or padded.
     */
    public static final String TAG_MAKE = "Make";       //制造商
    public static final String TAG_MODEL = "Model";       //model

    /**
     * The aperture f-number as a rational; TAG_APERTURE below is an older alias with the same
     * string.
     */
    public static final String TAG_F_NUMBER = "FNumber";
    /**
     * TAG_ISO_SPEED further down holds the same string, so either name reads the same attribute.
     */
    public static final String TAG_ISO_SPEED_RATINGS = "ISOSpeedRatings";
    /**
     * An integer from 1 to 8 that tells how the stored pixels must be rotated or mirrored for
     * display.
     */
    public static final String TAG_ORIENTATION = "Orientation";
    /**
     * Degrees, minutes and seconds as three rationals; the hemisphere comes from
     * TAG_GPS_LATITUDE_REF, "N" or "S".
     */
    public static final String TAG_GPS_LATITUDE = "GPSLatitude";
    public static final String TAG_GPS_LATITUDE_REF = "GPSLatitudeRef";
    /**
     * The height in metres as a rational; TAG_GPS_ALTITUDE_REF gives 0 for above sea level and 1
     * for below.
     */
    public static final String TAG_GPS_ALTITUDE = "GPSAltitude";
    public static final String TAG_GPS_ALTITUDE_REF = "GPSAltitudeRef";
    /**
     * Same three-rational form as latitude; TAG_GPS_LONGITUDE_REF holds "E" or "W".
     */
    public static final String TAG_GPS_LONGITUDE = "GPSLongitude";
    public static final String TAG_GPS_LONGITUDE_REF = "GPSLongitudeRef";
    public static final String TAG_COMPRESSION = "Compression";
    public static final String TAG_EXIF_VERSION = "ExifVersion";
    public static final String TAG_IMAGE_UNIQUE_ID = "ImageUniqueID";
    public static final String TAG_USER_COMMENT = "UserComment";
    public static final String TAG_COLOR_SPACE = "ColorSpace";
    public static final String TAG_BRIGHTNESS_VALUE = "BrightnessValue";
    public static final String TAG_COMPONENTS_CONFIGURATION = "ComponentsConfiguration";
    public static final String TAG_COMPRESSED_BITS_PER_PIXEL = "CompressedBitsPerPixel";
    public static final String TAG_MAX_APERTURE_VALUE = "MaxApertureValue";
    public static final String TAG_SUBJECT_DISTANCE = "SubjectDistance";
    public static final String TAG_METERING_MODE = "MeteringMode";
    public static final String TAG_LIGHT_SOURCE = "LightSource";
    public static final String TAG_MAKER_NOTE = "MakerNote";
    /**
     * The time the picture was taken, as opposed to DateTime, which records the last change to the
     * image; it uses the same date pattern.
     */
    public static final String TAG_DATETIME_ORIGINAL = "DateTimeOriginal";
    public static final String TAG_DATETIME_DIGITIZED = "DateTimeDigitized";
    /**
     * Sub-second digits that go with DateTime, DateTimeOriginal and DateTimeDigitized.
     */
    public static final String TAG_SUBSEC_TIME = "SubSecTime";
    public static final String TAG_SUBSEC_TIME_ORIG = "SubSecTimeOriginal";
    public static final String TAG_SUBSEC_TIME_DIG = "SubSecTimeDigitized";
    public static final String TAG_RELATED_SOUND_FILE = "RelatedSoundFile";
    public static final String TAG_EXPOSURE_BIAS_VALUE = "ExposureBiasValue";
    public static final String TAG_FLASH_ENERGY = "FlashEnergy";
    public static final String TAG_SPATIAL_FREQUENCY_RESPONSE = "SpatialFrequencyResponse";
    public static final String TAG_FOCAL_PLANE_X_RESOLUTION = "FocalPlaneXResolution";
    public static final String TAG_FOCAL_PLANE_Y_RESOLUTION = "FocalPlaneYResolution";
    public static final String TAG_FOCAL_PLANE_RESOLUTION_UNIT = "FocalPlaneResolutionUnit";
    public static final String TAG_SUBJECT_LOCATION = "SubjectLocation";
    public static final String TAG_EXPOSURE_INDEX = "ExposureIndex";
    public static final String TAG_SENSING_METHOD = "SensingMethod";
    public static final String TAG_FILE_SOURCE = "FileSource";
    public static final String TAG_SCENE_TYPE = "SceneType";
    public static final String TAG_CUSTOM_RENDERED = "CustomRendered";
    public static final String TAG_EXPOSURE_MODE = "ExposureMode";
    public static final String TAG_EXPOSURE_PROGRAM = "ExposureProgram";
    public static final String TAG_SPECTRAL_SENSITIVITY = "SpectralSensitivity";
    public static final String TAG_OECF = "OECF";
    /**
     * Deprecated alias kept so older callers still compile; it reads the same attribute as
     * TAG_ISO_SPEED_RATINGS.
     */
    @Deprecated
    public static final String TAG_ISO_SPEED = "ISOSpeedRatings";
    public static final String TAG_SHUTTER_SPEED_VALUE = "ShutterSpeedValue";
    public static final String TAG_APERTURE_VALUE = "ApertureValue";
    public static final String TAG_CFA_PATTERN = "CFAPattern";
    public static final String TAG_DIGITAL_ZOOM_RATIO = "DigitalZoomRatio";
    public static final String TAG_FOCAL_LENGTH_IN_35MM_FILM = "FocalLengthIn35mmFilm";
    public static final String TAG_SCENE_CAPTURE_TYPE = "SceneCaptureType";
    public static final String TAG_GAIN_CONTROL = "GainControl";
    public static final String TAG_CONTRAST = "Contrast";
    public static final String TAG_SATURATION = "Saturation";
    public static final String TAG_SHARPNESS = "Sharpness";
    public static final String TAG_DEVICE_SETTING_DESCRIPTION = "DeviceSettingDescription";
    public static final String TAG_SUBJECT_DISTANCE_RANGE = "SubjectDistanceRange";
    /**
     * The GPS tags from here on are not read by ExifHelper; the destination tags describe a target
     * point rather than the camera's own position.
     */
    public static final String TAG_GPS_VERSION_ID = "GPSVersionID";
    public static final String TAG_GPS_STATUS = "GPSStatus";
    public static final String TAG_GPS_SPEED_REF = "GPSSpeedRef";
    public static final String TAG_GPS_MEASURE_MODE = "GPSMeasureMode";
    public static final String TAG_GPS_DEST_LATITUDE_REF = "GPSDestLatitudeRef";
    public static final String TAG_GPS_DEST_LATITUDE = "GPSDestLatitude";
    public static final String TAG_GPS_DEST_LONGITUDE = "GPSDestLongitude";
    public static final String TAG_GPS_MAP_DATUM = "GPSMapDatum";
    public static final String TAG_GPS_DEST_DISTANCE_REF = "GPSDestDistanceRef";
    public static final String TAG_BITS_PER_SAMPLE = "BitsPerSample";
    public static final String TAG_COPYRIGHT = "Copyright";
    public static final String TAG_GPS_IMG_DIRECTION = "GPSImgDirection";
    public static final String TAG_GPS_IMG_DIRECTION_REF = "GPSImgDirectionRef";
    public static final String TAG_GPS_DOP = "GPSDOP";
    public static final String TAG_GPS_PROCESSING_METHOD = "GPSProcessingMethod";
    /**
     * The UTC date of the GPS fix as text, which pairs with TAG_GPS_TIMESTAMP.
     */
    public static final String TAG_GPS_DATESTAMP = "GPSDateStamp";
    public static final String TAG_INTEROPERABILITY_INDEX = "InteroperabilityIndex";
    /**
     * The strip and JPEG interchange tags describe where image or thumbnail data sits inside the
     * file, rather than properties of the photo itself.
     */
    public static final String TAG_STRIP_OFFSETS = "StripOffsets";
    public static final String TAG_ROWS_PER_STRIP = "RowsPerStrip";
    public static final String TAG_STRIP_BYTE_COUNTS = "StripByteCounts";
    public static final String TAG_JPEG_INTERCHANGE_FORMAT = "JPEGInterchangeFormat";
    public static final String TAG_JPEG_INTERCHANGE_FORMAT_LENGTH = "JPEGInterchangeFormatLength";
    /**
     * The YCbCr tags describe chroma subsampling and sample placement for the compressed data.
     */
    public static final String TAG_Y_CB_CR_SUB_SAMPLING = "YCbCrSubSampling";
    public static final String TAG_Y_CB_CR_POSITIONING = "YCbCrPositioning";
    public static final String TAG_REFERENCE_BLACK_WHITE = "ReferenceBlackWhite";
    public static final String TAG_X_RESOLUTION = "XResolution";
    public static final String TAG_Y_RESOLUTION = "YResolution";
    public static final String TAG_RESOLUTION_UNIT = "ResolutionUnit";
    public static final String TAG_PHOTOMETRIC_INTERPRETATION
            = "PhotometricInterpretation";
    public static final String TAG_PLANAR_CONFIGURATION = "PlanarConfiguration";
    public static final String TAG_Y_CB_CR_COEFFICIENTS = "YCbCrCoefficients";
    /**
     * Deprecated alias of TAG_F_NUMBER; both return the same FNumber value.
     */
    @Deprecated
    public static final String TAG_APERTURE = "FNumber";
    /**
     * These two names repeat the values of TAG_SUBSEC_TIME_ORIG and TAG_SUBSEC_TIME_DIG above, so
     * either pair reads the same attribute.
     */
    public static final String TAG_SUB_SEC_TIME_ORIGINAL = "SubSecTimeOriginal";
    public static final String TAG_SUB_SEC_TIME_DIGITIZED = "SubSecTimeDigitized";
    public static final String TAG_WHITE_BALANCE = "WhiteBalance";

    /**
     * The UTC time of the GPS fix as three rationals for hours, minutes and seconds, which
     * ExifHelper stores unparsed.
     */
    public static final String TAG_GPS_TIMESTAMP = "GPSTimeStamp";
    public static final String TAG_GPS_AREA_INFORMATION = "GPSAreaInformation";
    /**
     * The tags from here through TAG_JPG_FROM_RAW belong to specific raw formats and are absent
     * from ordinary JPEG files.
     */
    public static final String TAG_PREVIEW_IMAGE_LENGTH = "PreviewImageLength";
    public static final String TAG_PREVIEW_IMAGE_START = "PreviewImageStart";
    public static final String TAG_ASPECT_FRAME = "AspectFrame";
    public static final String TAG_SUBFILE_TYPE = "SubfileType";
    public static final String TAG_NEW_SUBFILE_TYPE = "NewSubfileType";
    public static final String TAG_SENSOR_BOTTOM_BORDER = "SensorBottomBorder";
    public static final String TAG_SENSOR_LEFT_BORDER = "SensorLeftBorder";
    public static final String TAG_SENSOR_RIGHT_BORDER = "SensorRightBorder";
    public static final String TAG_SENSOR_TOP_BORDER = "SensorTopBorder";
    /**
     * "ISO" is a separate name from "ISOSpeedRatings" and is not an alias of it.
     */
    public static final String TAG_ISO = "ISO";
    public static final String TAG_JPG_FROM_RAW = "JpgFromRaw";
    public static final String TAG_SUBJECT_AREA = "SubjectArea";
    public static final String TAG_GPS_DEST_BEARING = "GPSDestBearing";
    public static final String TAG_GPS_DEST_BEARING_REF = "GPSDestBearingRef";
    public static final String TAG_GPS_DEST_DISTANCE = "GPSDestDistance";
    public static final String TAG_GPS_DEST_LONGITUDE_REF = "GPSDestLongitudeRef";
    public static final String TAG_GPS_DIFFERENTIAL = "GPSDifferential";
    public static final String TAG_GPS_SATELLITES = "GPSSatellites";
    public static final String TAG_GPS_SPEED = "GPSSpeed";
    public static final String TAG_GPS_TRACK = "GPSTrack";
    public static final String TAG_GPS_TRACK_REF = "GPSTrackRef";
    public static final String TAG_ARTIST = "Artist";
    public static final String TAG_FLASHPIX_VERSION = "FlashpixVersion";
    public static final String TAG_IMAGE_DESCRIPTION = "ImageDescription";
    public static final String TAG_PRIMARY_CHROMATICITIES = "PrimaryChromaticities";
    public static final String TAG_PIXEL_X_DIMENSION = "PixelXDimension";
    public static final String TAG_PIXEL_Y_DIMENSION = "PixelYDimension";
    public static final String TAG_SAMPLES_PER_PIXEL = "SamplesPerPixel";
    public static final String TAG_SOFTWARE = "Software";
    /**
     * Thumbnail tags describe the embedded preview image, not the main picture.
     */
    public static final String TAG_THUMBNAIL_IMAGE = "ThumbnailImage";
    public static final String TAG_THUMBNAIL_IMAGE_LENGTH = "ThumbnailImageLength";
    public static final String TAG_THUMBNAIL_IMAGE_WIDTH = "ThumbnailImageWidth";
    /**
     * DNGVersion and the crop and white-point tags that follow apply to DNG raw files.
     */
    public static final String TAG_DNG_VERSION = "DNGVersion";
    public static final String TAG_TRANSFER_FUNCTION = "TransferFunction";
    public static final String TAG_DEFAULT_CROP_SIZE = "DefaultCropSize";
    public static final String TAG_WHITE_POINT = "WhitePoint";
}
