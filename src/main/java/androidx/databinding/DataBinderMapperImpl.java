package androidx.databinding;

/**
 * Generated per app by the data-binding compiler (not in databinding-runtime); DataBindingUtil
 * instantiates it by name. The app's mapper is named by package and loaded on first use.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("uk.co.welvonia.glassboxx");
    }
}
