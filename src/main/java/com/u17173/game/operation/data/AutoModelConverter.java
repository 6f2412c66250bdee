/*
 * Turns a response body into a typed model by giving EasyJson both the outer model class and the
 * class of its nested data field, so a generic wrapper such as Result<ServerTime> can be parsed.
 */
package com.u17173.game.operation.data;

import com.u17173.http.ModelConverter;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;

/**
 * data参数便携的数据解析器
 * <p>
 * 返回结果因项目差异data字段不命名不统一，但解析时需要设置data类型
 * <p>
 * 由此根据实际类名传递给解析器转换
 */
public class AutoModelConverter<T> implements ModelConverter<T> {

    private Class<T> modelClass;
    private Class dataClass;

    private AutoModelConverter() {
    }

    /**
     * Takes raw Class values because Result<ServerTime> has no class literal, so callers pass
     * Result.class and the data class separately.
     */
    public AutoModelConverter(Class modelClass, Class dataClass) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
    }

    @Override
    public T toModel(String body) throws ModelConvertException {
        try {
            return EasyJson.toModel(body, modelClass, dataClass);
        } catch (com.u17173.json.exception.ModelConvertException e) {
            throw new ModelConvertException();
        }
    }
}
