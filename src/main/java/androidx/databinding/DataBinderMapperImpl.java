package androidx.databinding;

/**
 * DataBindingUtil loads the mapper under this name; it adds this app's mapper, which brings in the
 * library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ru.melvenor.app.DataBinderMapperImpl());
    }
}
